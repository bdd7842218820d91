// Stand-in for Umeng crash reporting (com.umeng.umsdk:apm, not served): plain. The callback is
// kept; no crash is reported anywhere.
package com.umeng.umcrash;

public final class UMCrash {
    private static UMCrashCallback callback;

    private UMCrash() {
    }

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }
}
