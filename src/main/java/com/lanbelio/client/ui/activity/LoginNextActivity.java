/*
 * Two start helpers put the step's values into Intent extras under the keys auth_code, userName,
 * type and flag. onCreate shows the tab_bar layout with only a title, so the left item falls back
 * to finishing the activity.
 */
package com.lanbelio.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanbelio.client.R;
import com.lanbelio.client.ui.base.BaseActivity;

/**
 * The next login step for a user whose setup is unfinished: type 0 is the auth-code form.
 */
public class LoginNextActivity extends BaseActivity {

    public static void start(Context context, String authCode, String userName, int type, boolean flag) {
        Intent intent = new Intent(context, LoginNextActivity.class);
        intent.putExtra("auth_code", authCode);
        intent.putExtra("userName", userName);
        intent.putExtra("type", type);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * Leaves out auth_code and userName, so reading them as String extras gives null.
     */
    public static void start(Context context, int type, boolean flag) {
        Intent intent = new Intent(context, LoginNextActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.tab_bar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the content view holding the tab bar and
        // assigns rightTv.
        setTabBar(null, null, "完善资料", null, null);
    }
}
