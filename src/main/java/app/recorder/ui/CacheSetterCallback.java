/*
 * Stores each reported GPU info in the static DeviceInfo.gpuInfo, replacing any earlier value.
 */
package app.recorder.ui;

import app.core.DeviceInfo;
import app.core.GpuInfo;

public final class CacheSetterCallback implements GpuInfo.InfoCallback {
    @Override
    public final void onGpuInfo(GpuInfo gpuInfo) {
        DeviceInfo.gpuInfo = gpuInfo;
    }
}
