package app.recorder.ui;

import android.view.View;

import app.core.AppInfoKt;
import app.core.MainThreadPoster;
import cn.garlavik.go.recorder.AboutActivity;

public final class AboutLongClickListener implements View.OnLongClickListener {
    public final AboutActivity activity;

    public AboutLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        AboutActivity activity = this.activity;
        String string = AppInfoKt.getChannelName();
        // Posted to the main handler, so the toast shows after this callback returns.
        MainThreadPoster.post(activity, string);
        // Returning false leaves the long click unconsumed, so other long-click handling still
        // runs.
        return false;
    }
}
