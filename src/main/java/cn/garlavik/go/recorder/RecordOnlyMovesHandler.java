/*
 * Handles a moves list. It runs the device and license checks and schedules a report with code "0"
 * on any failure. It then posts the list to the game controller's corner update on the UI thread
 * and asks the engine to upload the SGF from the calling thread.
 */
package cn.garlavik.go.recorder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import util.DeviceFlags;
import app.ui.DeviceVerifier;
import app.ui.LicenseUtil;

public final class RecordOnlyMovesHandler extends Lambda implements Function1 {
    public final RecordOnlyActivity activity;

    public RecordOnlyMovesHandler(RecordOnlyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        List it = (List) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // Report when any environment or license check fails
        if (DeviceFlags.isRooted || DeviceFlags.isEmulator || DeviceFlags.isDebuggable || DeviceFlags.isHooked || DeviceFlags.isTampered || DeviceFlags.isVirtual || !LicenseUtil.hasValidCdkey() || !LicenseUtil.isValid()) {
            DeviceVerifier.scheduleReport("0");
        }
        RecordOnlyActivity activity = this.activity;
        // The corner update runs later on the UI thread, and the upload below does not wait for
        // it.
        activity.runOnUiThread(() -> activity.getGameController().updateLocateCorners(it));
        this.activity.getEngine().uploadSgf();
        return Unit.INSTANCE;
    }
}
