// Stand-in for the Tencent IM sign-in business class: there is no IM session here, so logout
// always succeeds.
package com.yiqi.tencentyun.business;

import com.tencent.TIMCallBack;

public class LoginBusiness {

    public static void logout(TIMCallBack callBack) {
        callBack.onSuccess();
    }
}
