/*
 * Handles the disagree button of the privacy dialog. It closes the dialog and then runs the finish
 * action, storing no consent flag and starting no SDKs, unlike the agree handler.
 */
package app.core;

import app.recorder.ui.FinishSplashAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final PrivacyDialog dialog;
    public final Function0<Unit> onDisagree;

    public DismissClickHandler(PrivacyDialog privacyDialog, FinishSplashAction finishSplashAction) {
        super(1);
        this.dialog = privacyDialog;
        this.onDisagree = finishSplashAction;
    }

    @Override
    public final Object invoke(Object obj) {
        // Dismissing first makes sure the dialog is gone before the finish action runs.
        this.dialog.dismiss();
        this.onDisagree.invoke();
        return Unit.INSTANCE;
    }
}
