/*
 * Adapter that passes dialog clicks, and cancellation as a negative click, to a wrapped click
 * listener; BaseActivity installs it as a confirm dialog's cancel listener.
 */
package app.recorder.ui;

import android.content.DialogInterface;

public final class DialogCancelForwarder implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * Both branches of the switch forward the same way, so any value of mode gives the same
     * result.
     */
    public final int mode;

    public final DialogInterface.OnClickListener listener;

    public DialogCancelForwarder(int mode, DialogInterface.OnClickListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogInterface.OnClickListener listener = this.listener;
        switch (this.mode) {
            case 0:
                // A null listener turns the click or cancel into a no-op.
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

    /** A cancelled dialog reaches the listener as its negative button. */
    @Override
    public final void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
