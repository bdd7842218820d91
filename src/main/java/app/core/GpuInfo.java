/*
 * Holds a device's OpenGL version, vendor and renderer strings and gathers them through a GL
 * surface. A GlInfoView is given an InfoRenderer. When the GL surface is created on the GL thread,
 * onSurfaceCreated reads the three strings from the live context and passes a filled GpuInfo to
 * the callback.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GpuInfo {
    public String glVersion = "";
    public String glVendor = "";
    public String glRenderer = "";

    public interface InfoCallback {
        void onGpuInfo(GpuInfo gpuInfo);
    }

    @Override
    public final String toString() {
        return "GpuInfo{" +
                "glVersion='" + glVersion + '\'' +
                ", glVendor='" + glVendor + '\'' +
                ", glRender='" + glRenderer + '\'' +
                '}';
    }

    @SuppressLint("ViewConstructor")
    public static final class GlInfoView extends GLSurfaceView {
        public GlInfoView(Context context) {
            super(context);
        }
    }

    public static final class InfoRenderer implements GLSurfaceView.Renderer {
        public final InfoCallback callback;

        /**
         * Takes the adapter type but stores it as the plain callback interface.
         */
        public InfoRenderer(GpuInfoCallbackAdapter callback) {
            this.callback = callback;
        }

        @Override
        public final void onDrawFrame(GL10 gl) {
        }

        @Override
        public final void onSurfaceChanged(GL10 gl, int arg1, int arg2) {
        }

        @Override
        public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GpuInfo gpuInfo = new GpuInfoImpl();
            String str = "";
            // glGetString can return null; each null is replaced with an empty string, so the
            // delivered GpuInfo holds no null field.
            String str2 = gl.glGetString(GLES20.GL_RENDERER);
            if (str2 == null) {
                str2 = "";
            }
            gpuInfo.glRenderer = str2;
            String str3 = gl.glGetString(GLES20.GL_VENDOR);
            if (str3 == null) {
                str3 = "";
            }
            gpuInfo.glVendor = str3;
            String str4 = gl.glGetString(GLES20.GL_VERSION);
            if (str4 != null) {
                str = str4;
            }
            gpuInfo.glVersion = str;
            // Runs on the GL thread, so the callback has to move to the UI thread itself before it
            // touches any views.
            callback.onGpuInfo(gpuInfo);
        }

        private static final class GpuInfoImpl extends GpuInfo {

        }
    }
}
