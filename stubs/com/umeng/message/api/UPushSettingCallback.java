// Stand-in for UMeng push's enable/disable callback (see PushAgent).
package com.umeng.message.api;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
