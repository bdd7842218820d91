// Stand-in for the Bmob SDK's update agent (io.github.bmob:android-sdk, not served): it finds no
// update. A check answers status 1 (no newer version) with no response, on the main thread.
package cn.bmob.v3.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.BmobDialogButtonListener;
import cn.bmob.v3.listener.BmobUpdateListener;

public final class BmobUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static BmobUpdateListener updateListener;
    private static BmobDialogButtonListener dialogListener;

    private BmobUpdateAgent() {
    }

    public static void setUpdateListener(BmobUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(BmobDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        BmobUpdateListener listener = updateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(STATUS_NO_UPDATE, null));
        }
    }

    public static void forceUpdate(Context context) {
        update(context);
    }
}
