// Stand-in for the Umeng common SDK (com.umeng.umsdk:common, not served): plain. It keeps the
// application context the other Umeng stand-ins need and sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context context;

    private UMConfigure() {
    }

    public static void preInit(Context ctx, String appKey, String channel) {
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx, String appKey, String channel, int deviceType, String pushSecret) {
        context = ctx.getApplicationContext();
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }

    /** The context given to preInit or init, or null before either. */
    public static Context getContext() {
        return context;
    }
}
