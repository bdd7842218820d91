/*
 * Handles a list callback in two steps. First it checks the process-wide device flags and license
 * state and schedules a report with code "0" when any check fails. Then it asks the engine to
 * upload its SGF. Only the list's non-nullness matters; its contents are never read.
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

public final class PlayOnThirdPartyListHandler extends Lambda implements Function1 {
    public final PlayOnThirdPartyActivity activity;

    public PlayOnThirdPartyListHandler(PlayOnThirdPartyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null list throws here, before any check or upload.
        Intrinsics.checkNotNullParameter((List) obj, "it");
        // Report when any environment or license check fails
        if (DeviceFlags.isRooted || DeviceFlags.isEmulator || DeviceFlags.isDebuggable || DeviceFlags.isHooked || DeviceFlags.isTampered || DeviceFlags.isVirtual || DeviceVerifier.reportScheduled || !LicenseUtil.hasValidCdkey() || !LicenseUtil.isValid()) {
            DeviceVerifier.scheduleReport("0");
        }
        // Runs whether or not a report was scheduled, on the calling thread.
        this.activity.getEngine().uploadSgf();
        return Unit.INSTANCE;
    }
}
