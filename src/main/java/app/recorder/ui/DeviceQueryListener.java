/*
 * Handles the result of a device lookup on the Bmob backend and runs one of three callbacks. A
 * failed query is reported as an analytics event and nothing else happens. With no match, the
 * local device record is saved as new. Otherwise only the first match's state decides: 1 runs
 * onActive, 7 runs onBlocked, and any other value runs onMissing and then overwrites that stored
 * record with the local device. Save and update failures are reported with the same event id and
 * the "queryDevice" position.
 */
package app.recorder.ui;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.garlavik.aq.go.recorder.manager.Device;

import app.analytics.AnalyticsEvent;
import app.ui.DeviceVerifier.MarkBdAction;
import app.ui.DeviceVerifier.MarkCdAction;
import app.ui.DeviceVerifier.ResetBdFlagAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class DeviceQueryListener extends FindListener<Device> {
    public final Device device;
    public final Function0<Unit> onActive;
    public final Function0<Unit> onBlocked;
    public final Function0<Unit> onMissing;

    public DeviceQueryListener(Device device, MarkBdAction activeAction, MarkCdAction blockedAction, ResetBdFlagAction resetAction) {
        this.device = device;
        this.onActive = activeAction;
        this.onBlocked = blockedAction;
        this.onMissing = resetAction;
    }

    // state 1: active, state 7: blocked, anything else: reset the stored device
    @Override
    public final void done(List<Device> list, BmobException bmobException) {
        if (bmobException != null) {
            // Only errors isReportableError accepts are sent; others are dropped silently and no
            // callback runs.
            if (ActivationApiKt.isReportableError(bmobException)) {
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.eventId = "3001";
                analyticsEvent.addParam("exception", bmobException.toString());
                analyticsEvent.addParam("position", "queryDevice");
                analyticsEvent.send();
                return;
            }
            return;
        }
        final BmobObject device = this.device;
        // A null or empty result means the device is unknown, so it is created and none of the
        // three callbacks runs.
        if (list == null || list.isEmpty()) {
            device.save(new SaveListener<String>() {
                @Override
                public final void done(String str, BmobException saveException) {
                    if (ActivationApiKt.isReportableError(saveException)) {
                        AnalyticsEvent saveEvent = new AnalyticsEvent();
                        saveEvent.eventId = "3001";
                        saveEvent.addParam("exception", String.valueOf(saveException));
                        saveEvent.addParam("position", "queryDevice");
                        saveEvent.send();
                    }
                }
            });
            return;
        }
        // Duplicate matches are ignored; only list index 0 is checked.
        Device storedDevice = list.get(0);
        int state = storedDevice.getState();
        if (state == 1) {
            this.onActive.invoke();
            return;
        }
        if (state != 7) {
            // The callback runs before the update is sent and does not wait for it to finish.
            this.onMissing.invoke();
            // Using the stored objectId makes this an update of the existing row, not a new save.
            device.update(storedDevice.getObjectId(), new UpdateListener() {
                @Override
                public final void done(BmobException updateException) {
                    if (ActivationApiKt.isReportableError(updateException)) {
                        AnalyticsEvent updateEvent = new AnalyticsEvent();
                        updateEvent.eventId = "3001";
                        updateEvent.addParam("exception", String.valueOf(updateException));
                        updateEvent.addParam("position", "queryDevice");
                        updateEvent.send();
                    }
                }
            });
        } else {
            this.onBlocked.invoke();
        }
    }
}
