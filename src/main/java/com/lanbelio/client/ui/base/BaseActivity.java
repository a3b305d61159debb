package com.lanbelio.client.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanbelio.client.R;

/**
 * Sets the layout of provideLayout(), binds its views and drives the tab bar of layout tab_bar.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;
    /** The tab bar's right item; null where the layout has no tab bar. */
    protected TextView rightTv;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract int provideLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(provideLayout());
        ButterKnife.bind(this);
        rightTv = (TextView) findViewById(R.id.right_tab);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * A null listener means none; the left item then goes back.
     */
    protected void setTabBar(String left, View.OnClickListener leftListener, String title,
                             String right, View.OnClickListener rightListener) {
        TextView leftTv = (TextView) findViewById(R.id.left_tab);
        leftTv.setText(left);
        leftTv.setOnClickListener(leftListener != null ? leftListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_tab)).setText(title);
        rightTv.setText(right);
        if (rightListener != null) {
            rightTv.setOnClickListener(rightListener);
        }
    }
}
