/*
 * Click handler that relaunches the app's launch activity from the floating window's context. It
 * does so only when Analytics.mode is 0 and a floating window exists; in every other case it does
 * nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.window.FloatWindow;
import app.stats.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RestartAppAction extends Lambda implements Function1 {
    public final BoardStatusController owner;

    public RestartAppAction(BoardStatusController appController) {
        super(1);
        this.owner = appController;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((TextView) obj, "it");
        if (Analytics.mode == 0) {
            Intent intent = this.owner.$application.getPackageManager().getLaunchIntentForPackage(this.owner.$application.getPackageName());
            FloatWindow floatWindow = this.owner.floatWindow;
            if (floatWindow != null) {
                Context context = floatWindow.context;
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity, such as a service; an Activity context starts it without the
                // flag.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
        return Unit.INSTANCE;
    }
}
