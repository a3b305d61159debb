/*
 * start opens this screen with no extras. It shows the tab_bar layout with only its title, so the
 * left item finishes the activity and the right item has no text or listener.
 */
package com.lanbelio.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanbelio.client.R;
import com.lanbelio.client.ui.base.BaseActivity;

/**
 * Where a visitor who is not logged in picks a role.
 */
public class RoleSelectActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoleSelectActivity.class));
    }

    @Override
    protected int provideLayout() {
        return R.layout.tab_bar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabBar(null, null, "选择身份", null, null);
    }
}
