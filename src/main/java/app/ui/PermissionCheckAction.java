/*
 * Click handler that logs event 3010 and opens the activation dialog, asking for storage access
 * first when it is missing. ActivationDialogAction is passed as the granted callback, and both
 * denial callbacks are NoOpAction. With access already granted the dialog opens at once. Otherwise
 * a rationale dialog hands the choice to PermissionClickListener or DeniedClickListener.
 */
package app.ui;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import app.analytics.AnalyticsEvent;
import app.core.DeniedClickListener;
import app.core.PermissionClickListener;
import app.core.PermissionUtilsKt;
import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionCheckAction extends Lambda implements Function1 {

    public final AuthHelper this$0;

    public PermissionCheckAction(AuthHelper authHelper) {
        super(1);
        this.this$0 = authHelper;
    }

    @Override
    public final Object invoke(Object obj) {
        Button button = (Button) obj;

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventId = "3010";
        analyticsEvent.send();

        AuthHelper host = this.this$0;
        BaseActivity activity = host.activity;
        // Built before the check, so the same action serves both the immediate path and the
        // granted callback.
        ActivationDialogAction onGranted = new ActivationDialogAction(host);

        Intrinsics.checkNotNullParameter(activity, "<this>");
        NoOpAction onDenied = NoOpAction.INSTANCE;
        Intrinsics.checkNotNullParameter(onDenied, "onDenied");
        NoOpAction onDeniedForever = NoOpAction.INSTANCE;
        Intrinsics.checkNotNullParameter(onDeniedForever, "onDeniedForever");

        // Storage access matters because the activation dialog reads backup code files from shared
        // directories only when it is granted.
        if (PermissionUtilsKt.isStorageGranted(activity)) {
            onGranted.invoke();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.permission_storage_title));
            builder.setMessage(activity.getString(R.string.permission_storage_message));

            PermissionClickListener permissionClickListener = new PermissionClickListener(activity, onGranted, onDeniedForever, onDenied, 2);
            builder.setPositiveButton(activity.getString(R.string.permission_agree), permissionClickListener);
            DeniedClickListener deniedClickListener = new DeniedClickListener(2, onDenied);
            builder.setNegativeButton(activity.getString(R.string.permission_refuse), deniedClickListener);
            // Not cancelable, so the user must pick agree or refuse to leave it.
            builder.setCancelable(false);

            builder.show();
        }
        return Unit.INSTANCE;
    }
}
