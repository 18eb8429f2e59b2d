package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the carrier one-tap login SDK (Aliyun number authentication, not served by any
 * registry): told of a tap on the SDK's own login page (its code, and the control's state as JSON).
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
