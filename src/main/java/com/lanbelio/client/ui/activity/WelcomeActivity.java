/*
 * A splash screen that loads the emoji tables on a background thread. When a login or auth code
 * exists and the saved studio id differs from GlobalConstants.Studioid, it clears the stored user
 * and logs out of the chat service. After two seconds it routes the user to role selection, to
 * LoginNextActivity or to the main screen, then finishes. When logged in, it also requests the
 * user's feature data and saves it locally.
 */
package com.lanbelio.client.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanbelio.client.R;
import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.MeFunctionResult;
import com.lanbelio.client.im.emoj.FaceConversionUtil;
import com.lanbelio.client.im.emoj.custom.CustomFaceConversionUtil;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.util.FileUtils;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.util.LoginHelper;
import com.lanbelio.client.util.SpUtils;
import com.tencent.TIMCallBack;
import com.yiqi.tencentyun.business.LoginBusiness;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The face tables are parsed off the main thread, and nothing here waits for that to
        // finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(mContext);
                CustomFaceConversionUtil.getInstace().getFileText(mContext);
            }
        }).start();
        if(GlobalConstants.isLogin()|| !TextUtils.isEmpty(GlobalConstants.auth_code)){
            String old=SpUtils.getString("artstudio_studio_id","");
            // stored studio differs from the current one: drop the saved user
            if(!GlobalConstants.Studioid.equals(old)){
                GlobalConstants.clearUser();
                // Both logout callbacks are empty, so routing goes on whatever the result.
                LoginBusiness.logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }

        // The login state is read again when this runs two seconds later, after any clearing done
        // above.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!GlobalConstants.isLogin() && TextUtils.isEmpty(GlobalConstants.auth_code)){
                    RoleSelectActivity.start(WelcomeActivity.this);
                }else{
                    getMeFunction();
                    // An empty or "-1" userType leads to LoginNextActivity. With an auth code it
                    // passes that code and the user name; otherwise it calls the overload that
                    // takes 1 and false.
                    if(TextUtils.isEmpty(GlobalConstants.userType)||GlobalConstants.userType.equals("-1")){
                        if(!TextUtils.isEmpty(GlobalConstants.auth_code)){
                            LoginNextActivity.start(WelcomeActivity.this,GlobalConstants.auth_code, GlobalConstants.userName,0,false);
                        }else{
                            LoginNextActivity.start(WelcomeActivity.this, 1,false);
                        }
                    }else{
                        LoginHelper.getInstance().goToMain(WelcomeActivity.this);
                    }
                }
                // Runs in every branch, so the splash screen is removed from the back stack.
                finish();
            }
        },2000);
        LoginHelper.getInstance().initMobile();
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_welcome;
    }

    /**
     * Sends the request on the io scheduler and handles the result on the main thread. Errors are
     * ignored. Only status 0 updates the user fields and writes the list to the local "mefunction"
     * file.
     */
    private void getMeFunction(){
        Api.getInstance().getMeFunction()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MeFunctionResult>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(MeFunctionResult infoUpdateResult) {
                        if (infoUpdateResult.status == 0) {
                            GlobalConstants.initPartUser( infoUpdateResult.info);
                            FileUtils.writeObjectIntoLocal("mefunction", infoUpdateResult.list);
                        }
                    }
                });
    }
}
