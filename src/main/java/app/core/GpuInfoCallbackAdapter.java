/*
 * Carries GPU info from the GL thread to the UI. onGpuInfo posts to the container's root view,
 * where the probing GL view is removed before the wrapped callback receives the info.
 */
package app.core;

import android.view.ViewGroup;

import app.recorder.ui.CacheSetterCallback;

public final class GpuInfoCallbackAdapter implements GpuInfo.InfoCallback {
    public final ViewGroup container;
    public final GpuInfo.GlInfoView glView;
    public final GpuInfo.InfoCallback callback;

    public GpuInfoCallbackAdapter(ViewGroup container, GpuInfo.GlInfoView glView, CacheSetterCallback callback) {
        this.container = container;
        this.glView = glView;
        this.callback = callback;
    }

    @Override
    public final void onGpuInfo(GpuInfo gpuInfo) {
        container.getRootView().post(() -> {
            container.removeView(glView);
            callback.onGpuInfo(gpuInfo);
        });
    }
}
