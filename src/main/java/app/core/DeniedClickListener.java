package app.core;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/** The refuse button of a permission prompt (kind 0 overlay, 2 storage): runs onDenied. */
public final class DeniedClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function0<?> onDenied;

    public DeniedClickListener(int kind, Function0<?> onDenied) {
        this.kind = kind;
        this.onDenied = onDenied;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onDenied.invoke();
    }
}
