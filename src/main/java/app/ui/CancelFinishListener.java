/*
 * Dialog cancel listener that finishes the given activity, so cancelling the dialog also closes
 * the screen it belongs to.
 */
package app.ui;

import android.content.DialogInterface;

import app.recorder.ui.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {

    public final BaseActivity $activity;

    public CancelFinishListener(BaseActivity baseActivity) {
        this.$activity = baseActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BaseActivity activity = this.$activity;
        // Fails at once if the activity was null, before finish is reached.
        Intrinsics.checkNotNullParameter(activity, "$activity");
        activity.finish();
    }
}
