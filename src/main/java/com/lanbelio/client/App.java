package com.lanbelio.client;

import android.app.Application;
import android.content.Context;

import com.lanbelio.client.util.GlobalConstants;

/**
 * Gives the utils their context and loads the saved user at start.
 */
public class App extends Application {

    private static App instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GlobalConstants.loadUser();
    }
}
