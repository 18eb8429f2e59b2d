// Stand-in for UMeng push's PushAgent (com.umeng.umsdk:push). Central serves only push 6.0.1,
// which lacks the members the app calls; a push delivery service is not rebuilt here. It keeps
// what it is given, never registers with a push server and answers registration with a failure.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled = true;
    private UmengNotificationClickHandler clickHandler;
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setPackageListenerEnable(boolean enable) {}

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "no push service on this host");
    }

    public void enable(UPushSettingCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(UPushSettingCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public boolean isEnabled() { return enabled; }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }

    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }

    public void openNotificationSettings() {}
}
