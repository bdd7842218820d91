package app.ui;

import cn.garlavik.ezprotect.NativeApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For licence tests only: what the native library hands back for the stored LICENSE file, set by
 * the test (an expired or malformed licence; never one that passes). Every other native call
 * still answers nothing.
 */
@Implements(NativeApi.class)
public class ShadowNativeApi {
    public static String storedLicence;

    @Implementation
    protected String li(String value) {
        return storedLicence;
    }
}
