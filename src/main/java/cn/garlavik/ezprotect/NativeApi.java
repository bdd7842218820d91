package cn.garlavik.ezprotect;

import android.os.Debug;

public final class NativeApi {

    /**
     * While a debugger is attached, no library is loaded, and any native method called afterwards
     * throws UnsatisfiedLinkError.
     */
    public NativeApi() {
        // Skip loading the native library while a debugger is attached
        if (!Debug.isDebuggerConnected()) {
            // One-byte xor key for the encoded library name
            final int key = 0x30;
            // The encoded library name
            final String libName = "[QDQW_";
            StringBuilder builder = new StringBuilder();
            // Decode
            for (int i = 0; i < 6; i++) {
                builder.append((char) (libName.charAt(i) ^ key));
            }
            String realLibName = builder.toString();
            System.loadLibrary(realLibName);
        }
    }

    public final native int Il();

    public final native String iI();

    public final native String ii(String first, String second);

    public final native String il(String value);

    public final native String lI(String first, String second);

    public final native String li(String value);

    public final native String ll(String value);
}
