/*
 * Dialog listener that publishes 1 on the shared counter, but only for the positive button.
 */
package app.recorder.ui;

import android.content.DialogInterface;

/**
 * 对话框点击事件监听器
 */
public final class RecordOnlyDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is BUTTON_POSITIVE; other buttons leave the counter unchanged.
        if (which == -1) {
            SharedFlowHolder.counter.setValue(1);
        }
    }
}
