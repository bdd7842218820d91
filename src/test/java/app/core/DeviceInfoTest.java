package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.opengl.GLES20;
import android.provider.Settings;
import android.view.ViewGroup;

import app.recorder.ui.CacheSetterCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device identity and the GPU probe the splash screen runs. DeviceInfo keeps the ids it read in
 * statics, so this class has a sandbox of its own (the instrumented app.core makes it one), where
 * no other test has read them first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.core")
public class DeviceInfoTest {
    private static GL10 gl(String vendor, String renderer) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    int name = (Integer) args[0];
                    return name == GLES20.GL_VENDOR ? vendor : name == GLES20.GL_RENDERER ? renderer : null;
                });
    }

    @Test
    public void gpuProbeStoresVendorAndRendererAndRemovesItsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        GpuInfo.GlInfoView glView = new GpuInfo.GlInfoView(activity);
        container.addView(glView);
        GpuInfo.InfoRenderer renderer =
                new GpuInfo.InfoRenderer(new GpuInfoCallbackAdapter(container, glView, new CacheSetterCallback()));

        renderer.onSurfaceCreated(gl("Qualcomm", "Adreno (TM) 740"), null);
        ShadowLooper.idleMainLooper();

        assertEquals("Qualcomm", DeviceInfo.gpuInfo.glVendor);
        assertEquals("Adreno (TM) 740", DeviceInfo.gpuInfo.glRenderer);
        assertEquals("", DeviceInfo.gpuInfo.glVersion);
        assertNull(glView.getParent());
        // the hardware name comes from the protection library, which gives nothing here: no "qcom"
        assertFalse(DeviceInfo.isQualcommAdreno());
    }

    @Test
    public void idsComeFromTheSystemAndTheConfig() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3");

        assertEquals("a1b2c3", DeviceInfo.getAndroidId());
        // the config is empty without the native library: platform "" before the id
        assertEquals("", DeviceInfo.getPlatform());
        assertEquals("|a1b2c3", DeviceInfo.getDeviceKey());
        assertSame(DeviceInfo.getAndroidId(), DeviceInfo.androidId.getValue());
        // no Widevine on this machine: the DRM id is empty rather than an error
        assertEquals("", DeviceInfo.drmId.getValue());
    }
}
