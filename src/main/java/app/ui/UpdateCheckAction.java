/*
 * Deferred step that either shows the update dialog or runs the wrapped onDone action, depending
 * on the NEED_UPDATE config value.
 */
package app.ui;

import app.recorder.ui.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UpdateCheckAction extends Lambda implements Function0 {

    public final BaseActivity $activity;
    public final Function0<Unit> $onDone;

    public UpdateCheckAction(BaseActivity baseActivity, Function0<Unit> startEngineAction) {
        super(0);
        this.$activity = baseActivity;
        this.$onDone = startEngineAction;
    }

    @Override
    public final Object invoke() {
        BaseActivity activity = this.$activity;
        Function0<Unit> onDone = this.$onDone;

        Object value = AppConfigHelper.findConfigValue("NEED_UPDATE");
        // Only the exact string true counts, so a missing or different value runs onDone; when the
        // dialog shows, onDone is not called here.
        if (Intrinsics.areEqual(value, "true")) {
            AppConfigHelper.showUpdateDialog(activity);
        } else {
            onDone.invoke();
        }

        return Unit.INSTANCE;
    }
}
