package camera;

import com.umeng.umcrash.UMCrashCallback;

import app.core.DeviceInfo;

/**
 * Adds the device's platform and hardware to a crash report.
 */
public final class CrashCallback implements UMCrashCallback {
    public final int kind;

    public CrashCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public String onCallback() {
        return DeviceInfo.getPlatform() + " | " + DeviceInfo.getHardware();
    }
}
