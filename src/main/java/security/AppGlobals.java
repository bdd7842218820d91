package security;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.json.JSONException;
import org.json.JSONObject;

import cn.garlavik.ezprotect.NativeApi;

/**
 * The bridge to the native protection library (NativeApi): the device config it reads and the
 * hidden strings it decodes. Nothing is decoded here; where the library gives no answer, the
 * config is empty and a hidden string is empty.
 */
public final class AppGlobals {
    private static NativeApi nativeApi;

    private AppGlobals() {
    }

    /** The native library, loaded on first use. */
    public static synchronized NativeApi nativeCrypto() {
        if (nativeApi == null) {
            nativeApi = new NativeApi();
        }
        return nativeApi;
    }

    /** The device config the library reads, as JSON; empty when it gives none. */
    public static JSONObject getConfig() {
        String json = nativeCrypto().iI();
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A hidden string, decoded by the library; empty when it gives none. */
    public static String decode(String encoded) {
        String value = nativeCrypto().li(encoded);
        return value == null ? "" : value;
    }

    /**
     * The code this device reports as the extra of its activation (updateExtra). Nothing in this
     * checkout sets it, so it stays empty.
     */
    public static final MutableStateFlow<String> deviceCodeFlow = StateFlowKt.MutableStateFlow("");

    /** A text encoded by the library for storing (the LICENSE file); decode reads it back. */
    public static String encode(String plain) {
        return nativeCrypto().il(plain);
    }

    /** An encrypted literal of the code, decrypted by the library; empty when it gives none. */
    public static String decryptString(String encrypted) {
        String value = nativeCrypto().ll(encrypted);
        return value == null ? "" : value;
    }
}
