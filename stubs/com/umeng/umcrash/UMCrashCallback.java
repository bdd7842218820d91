// Stand-in for Umeng crash reporting's callback (com.umeng.umsdk:apm, not served).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
