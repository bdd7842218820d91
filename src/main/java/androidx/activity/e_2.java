package androidx.activity;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureResult;
import android.util.Log;
import android.view.Surface;

import com.umeng.commonsdk.debug.UMLogUtils;

import sgf.SgfTable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import w.k1_2;
import w.v0_2;
import w.z0_2;

import camera.core.a2_2;
import camera.core.e1_2;
import camera.core.i1_2;
import camera.core.j0_2;
import camera.core.r_2;
import camera.core.s_2;
import camera.core.v1_2;
import camera.core.w1_2;
import camera.core.x0_2;

/**
 * Static helpers that share one class. Only a(...) implements z0_2.c_2, and it uses no instance
 * state.
 */
public final class e_2 implements z0_2.c_2 {
    public static void A(Object obj) { throw null; }

    public static void B(Object obj, int a, int b, int c) { throw null; }

    /**
     * Appends the length modulo mod. A mod of 0 throws ArithmeticException.
     */
    public static void C(String str, int mod, StringBuilder sb) { sb.append(str.length() % mod); }

    public static void D(String msg, Exception e, String key) { Log.e(key, new StringBuilder(msg).append(e).toString()); }

    public static void E(String msg, Throwable t, String key) { Log.e(key, new StringBuilder(msg).append(t).toString()); }

    public static void F(StringBuilder sb, String s1, String s2, String s3, String s4) { sb.append(s1); sb.append(s2); sb.append(s3); sb.append(s4); }

    /**
     * Both pairs go into the same entries object, k1/v1 first.
     */
    public static void G(w1_2.b_2 k1, w1_2.a_2 v1, v1_2 entries, w1_2.b_2 k2, w1_2.a_2 v2) { entries.a(w1_2.a(k1, v1)); entries.a(w1_2.a(k2, v2)); }

    public static String H(String s1, String s2) { return s1 + s2; }

    /**
     * Merges two configs. Every option of b is copied first, then each option of a is written over
     * it, so a wins per key. With both null the shared i1_2.G is returned. With a null, the result
     * holds only b's options.
     */
    public static i1_2 I(j0_2 a, j0_2 b) {
        if (a == null && b == null) return i1_2.G;
        e1_2 builder;
        if (b != null) builder = e1_2.M(b);
        else builder = e1_2.L();
        if (a != null) {
            for (j0_2.a_2 key : a.w()) {
                J(builder, b, a, key);
            }
        }
        return i1_2.K(builder);
    }

    /**
     * x0_2.s is merged field by field instead of being replaced. Every other key takes a's value
     * together with a's r(key).
     */
    public static void J(e1_2 builder, j0_2 b, j0_2 a, j0_2.a_2 key) {
        if (Objects.equals(key, x0_2.s)) {
            i0.b_2 sa = a.u(key, null);
            i0.b_2 sb = b.u(key, null);
            j0_2.b_2 ea = a.r(key);
            i0.b_2 result = sa;
            if (sa == null) result = sb;
            else if (sb != null) {
                // start from the values in b and let those set in a override them
                i0.b_2.a_2 sbBuilder = new i0.b_2.a_2(0);
                sbBuilder.a = sb.a;
                sbBuilder.b = sb.b;
                sbBuilder.c = sb.c;
                // A null field in sa counts as unset and keeps b's value.
                i0.a_2 ra = sa.a;
                if (ra != null) sbBuilder.a = ra;
                i0.c_2 fa = sa.b;
                if (fa != null) sbBuilder.b = fa;
                int fl = sa.c;
                // A c of 0 counts as unset, so a cannot clear a non-zero c coming from b.
                if (fl != 0) sbBuilder.c = fl;
                result = sbBuilder.a();
            }
            builder.O(key, ea, result);
        } else {
            builder.O(key, a.r(key), a.I(key));
        }
    }

    /** A capture result that carries no camera2 result answers none. */
    public static CaptureResult b() { return null; }

    public static String c(d0.i_2 keys, String def) { return keys.u(d0.i_2.b, def); }

    public static String d(a2_2 meta) { return (String) meta.I(d0.i_2.b); }

    /**
     * Nothing is written for UNKNOWN. Ordinals 1, 2 and 3 map to the Flash values 32, 0 and 1.
     */
    public static void e(s_2 flashInfo, a0.g_2.a_2 attrs) {
        r_2 state = flashInfo.f();
        if (state == r_2.UNKNOWN) return;
        int flashVal;
        switch (state.ordinal()) {
            case 1: flashVal = 32; break;
            case 2: flashVal = 0; break;
            case 3: flashVal = 1; break;
            // Any other state is logged and no tags are added.
            default: v0_2.g("ExifData", "Unknown flash state: " + state); return;
        }
        ArrayList entries = attrs.a;
        // Bit 0 is set only for the value 1 here. In that case LightSource goes into the list
        // before Flash.
        if ((flashVal & 0x1) == 1) attrs.c("LightSource", String.valueOf(4), entries);
        attrs.c("Flash", String.valueOf(flashVal), entries);
    }

    /**
     * Only uri is lowercased, so a match is case-insensitive as long as the prefixes stay
     * lowercase. Scheme 5 has an empty prefix and always matches. The scheme 1 prefix also matches
     * scheme 2 URIs.
     */
    public static final boolean f(int scheme, String uri) {
        String lower = uri.toLowerCase(Locale.US);
        String prefix = j(scheme);
        return lower.startsWith(prefix);
    }

    public static final String g(int scheme, String uri) {
        if (!f(scheme, uri)) {
            String prefix = j(scheme);
            throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected path [%2$s]", uri, prefix));
        }
        String prefixAgain = j(scheme);
        return uri.substring(prefixAgain.length());
    }

    public static final String h(int scheme, String uri) {
        return j(scheme) + uri;
    }

    /**
     * Schemes 4 and 5 give true and 1 to 3 give false. Any other code throws NullPointerException.
     */
    public static boolean i(int scheme) {
        switch (scheme) {
            case 1: case 2: case 3: return false;
            case 4: case 5: return true;
            default: throw null;
        }
    }

    /**
     * Valid scheme codes are 1 to 5. Any other code throws NullPointerException.
     */
    public static String j(int scheme) {
        switch (scheme) {
            case 1: return "file://";
            case 2: return "file:///android_asset/";
            case 3: return "drawable://";
            case 4: return "raw://";
            case 5: return "";
            default: throw null;
        }
    }

    public static String k(String sb, int val) { return new StringBuilder(sb).append(val).toString(); }

    public static String l(String sb, int val, String s2) { return new StringBuilder(sb).append(val).append(s2).toString(); }

    public static String m(String sb, long val) { return new StringBuilder(sb).append(val).toString(); }

    public static String n(String s1, String s2) { return new StringBuilder(s1).append(s2).toString(); }

    public static String o(String s1, String s2, String s3) { return new StringBuilder(s1).append(s2).append(s3).toString(); }

    public static String p(String url, StringBuilder sb) {
        String caller = UMLogUtils.makeUrl(url);
        sb.append(caller);
        return sb.toString();
    }

    public static String q(StringBuilder sb, int num, String str) { sb.append(num); sb.append(str); return sb.toString(); }

    public static String r(StringBuilder sb, String s1, String s2) { sb.append(s1); sb.append(s2); return sb.toString(); }

    public static StringBuilder s(String str) { return new StringBuilder().append(str); }

    public static StringBuilder t(String s1, String s2) { return new StringBuilder().append(s1).append(s2); }

    public static StringBuilder u(String s1, String s2, String s3) { return new StringBuilder(s1).append(s2).append(s3); }

    /**
     * Closes the current group by adding it to list, and returns an empty v1_2 for the next group.
     */
    public static v1_2 v(ArrayList list, v1_2 entries) {
        list.add(entries);
        return new v1_2();
    }

    public static v1_2 w(w1_2.b_2 k1, w1_2.a_2 v1, v1_2 entries, ArrayList list, v1_2 newEntries) {
        entries.a(w1_2.a(k1, v1));
        list.add(newEntries);
        return new v1_2();
    }

    public static void x(int a, int b, Class cls) { throw null; }

    public static void y(int v1, SgfTable table, String key1, int v2, String key2) { table.put(key1, v1); table.put(key2, v2); }

    public static void z(Exception e, StringBuilder sb, String key) { sb.append(e.getMessage()); com.tencent.mm.opensdk.utils.Log.e(key, sb.toString()); }

    @Override
    public void a(k1_2 recorderCore) {
        // The texture is detached from its GL context right away, so this thread needs no current
        // GL context. The buffer takes its size from recorderCore.b.
        SurfaceTexture tex = new SurfaceTexture(0);
        tex.setDefaultBufferSize(recorderCore.b.getWidth(), recorderCore.b.getHeight());
        tex.detachFromGLContext();
        Surface surf = new Surface(tex);
        // surf and tex are passed on together in d0.c_2, so both stay reachable after this method
        // returns.
        recorderCore.a(surf, a0.m_2.J(), new d0.c_2(surf, 0, tex));
    }
}
