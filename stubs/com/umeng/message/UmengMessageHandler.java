// Stand-in for UMeng push's message handler base (see PushAgent): subclasses override what they need.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {}
}
