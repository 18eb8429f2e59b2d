package com.bytedance.ads.convert;

import ai.dordevik.anurasdk.output.convert.ConvertConfig;

import android.content.Context;

/**
 * Stand-in for ByteDance's ad-convert SDK BDConvert (not served): only the members the report SDK
 * calls. init keeps the config it is given; no ad conversion is reported, as no ByteDance server
 * is rebuilt.
 */
public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    public static ConvertConfig config;

    public static void init(Context context, ConvertConfig convertConfig) {
        config = convertConfig;
    }
}
