package cn.garlavik.go.recorder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ui.DeviceVerifier;
import app.ui.LicenseUtil;
import util.DeviceFlags;


/**
 * Handles a list from the AI engine: runs the device and licence check, updates the UI, and
 * uploads the SGF.
 */
public final class AiListCallback extends Lambda implements Function1 {
    public final PlayWithAIActivity activity;

    public AiListCallback(PlayWithAIActivity playWithAIActivity) {
        super(1);
        this.activity = playWithAIActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(list, "it");
        // Any flag set, a report already scheduled, or a failed licence check schedules a report.
        // The UI update and upload still run either way.
        if (DeviceFlags.isEmulator || DeviceFlags.isRooted || DeviceFlags.isDebuggable || DeviceFlags.isHooked || DeviceFlags.isTampered || DeviceFlags.isProxy || DeviceVerifier.reportScheduled || !LicenseUtil.hasValidCdkey() || !LicenseUtil.isValid()) {
            DeviceVerifier.scheduleReport("0");
        }
        PlayWithAIActivity playWithAIActivity = this.activity;
        // Posting from a non-UI thread means the upload below may finish first.
        playWithAIActivity.runOnUiThread(() -> { playWithAIActivity.getGame().updateLocateCorners(list); playWithAIActivity.getBoardPanel().updateWinningRateChart(playWithAIActivity.getEngine().getRecord(), playWithAIActivity.getEngine().engineState.recordingState.gameController.currentNode); });
        playWithAIActivity.getEngine().uploadSgf();
        return Unit.INSTANCE;
    }
}
