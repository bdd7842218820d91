/*
 * Dialog button handler for text-to-speech setup, with a mode chosen at construction. Mode 0 opens
 * the system TTS settings on any button. Any other mode acts only on the positive button and sends
 * the user to obtain a speech engine: an in-app web page when ActivityBinder.isChinese() is true,
 * the app market otherwise.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import app.core.ActivityBinder;
import app.core.AppInfoKt;
import app.recorder.ui.BaseActivity;

import cn.garlavik.go.recorder.WebViewActivity;

public final class TtsSettingsClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int mode;

    public TtsSettingsClickListener(BaseActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                try {
                    activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                    return;
                } catch (Exception e) {
                    Log.d("x0", "Unable to startTTSSettings", e);
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // -1 is BUTTON_POSITIVE; the negative and neutral buttons just return.
                if (i == -1) {
                    if (ActivityBinder.isChinese()) {
                        int defaultValue = WebViewActivity.DEFAULT_VALUE;
                        WebViewActivity.Launcher.start(activity, "https://iflynote.com/h/share-download-app.html");
                        return;
                    } else {
                        String pkg = "com.google.android.tts";
                        AppInfoKt.openMarket(activity, pkg);
                        return;
                    }
                }
                return;
        }
    }
}
