// Stand-in for UMeng push's click handler base (see PushAgent): subclasses override what they need.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage message) {}
}
