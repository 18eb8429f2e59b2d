package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap login SDK (Aliyun number authentication): a sign-in service
 * that cannot be had here. There is no carrier network to read the SIM's number, so every token
 * request fails, as the real SDK does without a usable SIM (code 600008), and the app falls back
 * to its SMS code login.
 */
public class PhoneNumberAuthHelper {
    /** The real SDK's code for "no usable mobile network / SIM". */
    public static final String CODE_NO_CARRIER = "600008";

    private TokenResultListener listener;
    /** The SDK's loading shows while a token is asked for, until the app hides it. */
    private boolean loginLoading;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK does: no token without a carrier. */
    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener target = listener;
        if (target == null) return;
        loginLoading = true;
        final String ret;
        try {
            ret = new JSONObject().put("code", CODE_NO_CARRIER).put("msg", "no carrier network").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onTokenFailed(ret));
    }

    /** Pre-fetches the number for the one-tap page: without a carrier there is none to fetch. */
    public void accelerateLoginPage(int timeoutMillis, final PreLoginResultListener preListener) {
        new Handler(Looper.getMainLooper()).post(() -> preListener.onTokenFailed("", CODE_NO_CARRIER));
    }

    /** The carrier whose network gave the number: none here. */
    public String getCurrentCarrierName() {
        return "";
    }

    public void hideLoginLoading() {
        loginLoading = false;
    }

    public void quitLoginPage() {
    }
}
