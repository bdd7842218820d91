package app.core;

import java.io.InputStream;
import java.net.URL;

@r8.e_2(c = "cn.garlavik.aq.go.recorder.util.NetworkUtil$isOnline$2", f = "NetworkUtil.kt", l = {}, m = "invokeSuspend")
public final class OnlineChecker extends r8.g_2 implements y8.p_2 {
    public OnlineChecker(p8.d_2 completion) {
        super(completion);
    }

    // True when a stream to the check address can be opened
    @Override
    public final Object q(Object result) {
        m8.f_2.b(result);

        InputStream is;
        // Any failure to open the stream, such as no network or an unknown host, returns false.
        try {
            is = new URL("http://www.recorder.example").openStream();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Only opening the stream matters. Nothing is read and the stream is closed at once.
        if (is != null) {
            FileUtils.closeQuietly(is);
        }
        return true;
    }

    @Override
    public final p8.d_2<m8.k_2> o(Object value, p8.d_2<?> completion) {
        return (p8.d_2<m8.k_2>) (p8.d_2) new OnlineChecker(completion);
    }

    @Override
    public final Object j(Object scope, Object completion) {
        // Each call makes a fresh instance and runs its body directly.
        return ((OnlineChecker) (Object) o(scope, (p8.d_2) completion)).q(m8.k_2.a);
    }
}
