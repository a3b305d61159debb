package com.lanbelio.client.api.result;

import java.util.ArrayList;

public class MeFunctionResult {

    public int status;
    public Info info;
    /** The functions open to the user. */
    public ArrayList<String> list;

    public static class Info {
        public String userName;
        public String userType;
    }
}
