package com.jy.khelper.utils;

/**
 * Stand-in for the native KHelper library (libkhelper, not served), which hands the phone login
 * its AES key (s1). The maker's key is compiled into the native library and stays hidden: this
 * stand-in gives a 16-byte key of its own, the same on every call, so what it encrypts it decrypts.
 */
public final class KHelper {
    public static final KHelper INSTANCE = new KHelper();

    private KHelper() {
    }

    public String getS1() {
        return "standin-khelper1";
    }
}
