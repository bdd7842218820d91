/*
 * Dialog listener that sets SharedFlowHolder.counter to 1 on the positive button. Other buttons
 * and list items change nothing.
 */
package app.recorder.ui;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 为确定按钮
        if (i == -1) {
            SharedFlowHolder.counter.setValue(1);
        }
    }
}
