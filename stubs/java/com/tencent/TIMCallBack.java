// Stand-in for the callback of the Tencent IM SDK, which is not served by a public registry.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
