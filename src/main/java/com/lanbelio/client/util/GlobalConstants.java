/*
 * Mirrors the stored user fields into static strings, which App.onCreate loads at start. Each
 * change here writes SpUtils first and then reloads all four fields. A missing value reads as "".
 * isLogin counts the user as logged in when userid is not empty.
 */
package com.lanbelio.client.util;

import com.lanbelio.client.api.result.MeFunctionResult;

/**
 * The logged-in user, kept in SpUtils under the field names.
 */
public class GlobalConstants {

    /** This build's studio. */
    public static final String Studioid = "1";

    public static String userid;
    public static String userName;
    public static String userType;
    public static String auth_code;

    public static void loadUser() {
        userid = SpUtils.getString("userid", "");
        userName = SpUtils.getString("userName", "");
        userType = SpUtils.getString("userType", "");
        auth_code = SpUtils.getString("auth_code", "");
    }

    public static boolean isLogin() {
        return !userid.isEmpty();
    }

    public static void clearUser() {
        for (String key : new String[]{"userid", "userName", "userType", "auth_code"}) {
            SpUtils.putString(key, "");
        }
        loadUser();
    }

    /**
     * Only the name and type are replaced; userid and auth_code keep their stored values.
     */
    public static void initPartUser(MeFunctionResult.Info info) {
        SpUtils.putString("userName", info.userName);
        SpUtils.putString("userType", info.userType);
        loadUser();
    }
}
