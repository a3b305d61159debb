/*
 * Starts two server loads in onCreate, each on an IO thread with results delivered on the main
 * thread. Academies fill the left list, and gallery sorts go into a new GallerySecondMenuFragment
 * placed in gallery_container. Item taps mark the chosen academy. The study and correction entries
 * open their screens for GlobalConstants.userid. One shared handler only logs errors from either
 * load.
 */
package com.lanbelio.client.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lanbelio.client.R;
import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.Academy;
import com.lanbelio.client.api.result.ListResult;
import com.lanbelio.client.gallery.bean.GallerySort;
import com.lanbelio.client.gallery.fragment.GallerySecondMenuFragment;
import com.lanbelio.client.ui.adapter.AcademyLeftAdapter;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.util.GlobalConstants;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The main screen: the academy list, the gallery menu and the study and correction entries.
 */
public class MainActivity extends BaseActivity {

    /**
     * ButterKnife binds this in BaseActivity.onCreate, so it is usable after super.onCreate.
     */
    @Bind(R.id.academy_list)
    ListView academyList;

    /**
     * Null until the academies arrive. selectAcademy relies on it, and items can only be tapped
     * once this adapter fills the list.
     */
    private AcademyLeftAdapter academyAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.main_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Log.w("MainActivity", "cannot load", e);
            }
        };
        Api.getInstance().getAcademies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResult<Academy>>() {
                    @Override
                    public void call(ListResult<Academy> result) {
                        // mContext is this activity, set by BaseActivity.onCreate.
                        academyAdapter = new AcademyLeftAdapter(mContext, R.layout.courseleft_item, result.list);
                        academyList.setAdapter(academyAdapter);
                    }
                }, onError);
        Api.getInstance().getGallerySorts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListResult<GallerySort>>() {
                    @Override
                    public void call(ListResult<GallerySort> result) {
                        GallerySecondMenuFragment fragment = new GallerySecondMenuFragment();
                        fragment.setGallerySorts(result.list);
                        // The result may arrive after the activity has saved its state, where a
                        // plain commit would throw. With commitAllowingStateLoss the transaction
                        // may instead be lost on restore.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.gallery_container, fragment).commitAllowingStateLoss();
                    }
                }, onError);
    }

    @OnItemClick(R.id.academy_list)
    void selectAcademy(int position) {
        // notifyDataSetChanged makes the list redraw with the new selection.
        academyAdapter.setSelect(position);
        academyAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.study, R.id.correct})
    void click(View v) {
        if (v.getId() == R.id.study) {
            // Only study and correct are bound here, so any other id is correct.
            StudyActivity.start(this, GlobalConstants.userid);
        } else {
            CorrectActivity.start(this, GlobalConstants.userid);
        }
    }
}
