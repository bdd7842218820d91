/*
 * Handles the agree button of the privacy dialog. It records consent in preferences, starts the
 * SDKs with the application context, closes the dialog and then runs the splash continuation, in
 * that order.
 */
package app.core;

import android.content.Context;
import android.view.View;

import app.recorder.ui.AppSdkInitializer;
import app.recorder.ui.SplashDelayAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgreeClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * The dialog this handler closes once consent is stored.
     */
    public final PrivacyDialog dialog;
    /**
     * Runs last, after the dialog is gone.
     */
    public final Function0<Unit> onAgree;

    public AgreeClickHandler(PrivacyDialog privacyDialog, SplashDelayAction splashDelayAction) {
        super(1);
        this.dialog = privacyDialog;
        this.onAgree = splashDelayAction;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        // The application context outlives the activity that hosts the clicked view.
        Context applicationContext = view.getContext().getApplicationContext();
        AppSdkInitializer.initSdks(applicationContext);
        this.dialog.dismiss();
        this.onAgree.invoke();
        return Unit.INSTANCE;
    }
}
