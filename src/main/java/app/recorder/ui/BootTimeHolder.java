/*
 * Holds the wall-clock boot time, computed once on class load.
 */
package app.recorder.ui;

import android.os.SystemClock;

/**
 * 开机时间保存类
 */
public final class BootTimeHolder {
    public static final int DEFAULT_VALUE = 0;
    public static final long bootTimeOffset;

    static {
        // Example: now 1,000,000 ms minus 400,000 ms since boot gives 600,000.
        bootTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
