package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-tap login SDK (Aliyun number authentication, not served by any
 * registry): told the token result as the SDK's JSON.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
