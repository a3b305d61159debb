/*
 * Holds one shared instance for login screens: goToMain starts MainActivity from the caller's
 * activity, and initMobile saves the manufacturer and model, joined by a space, under the "mobile"
 * key.
 */
package com.lanbelio.client.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.lanbelio.client.ui.activity.MainActivity;

public class LoginHelper {

    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    public void goToMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /** Remembers the phone model that the login forms send along. */
    public void initMobile() {
        SpUtils.putString("mobile", Build.MANUFACTURER + " " + Build.MODEL);
    }
}
