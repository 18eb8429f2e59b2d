package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-tap login SDK (Aliyun number authentication, not served by any
 * registry): told the result of a pre-fetch of the number (accelerateLoginPage).
 */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
