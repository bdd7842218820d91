/*
 * Forwards dialog button clicks unchanged to a wrapped listener and skips the call when that
 * listener is null; BaseActivity uses it for a confirm dialog's positive button.
 */
package app.recorder.ui;

import android.content.DialogInterface;

public final class DialogClickForwarder implements DialogInterface.OnClickListener {
    public final int mode;

    public final DialogInterface.OnClickListener listener;

    public DialogClickForwarder(int mode, DialogInterface.OnClickListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogInterface.OnClickListener listener = this.listener;
        // Both branches forward identically, so mode has no effect on the outcome.
        switch (this.mode) {
            case 0:
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                break;
            default:
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                break;
        }
    }
}
