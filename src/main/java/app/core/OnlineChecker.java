/*
 * Suspend lambda that reports whether the network is reachable by opening a stream to a fixed HTTP
 * address. invoke builds a fresh instance through create and calls invokeSuspend directly with
 * Unit, which returns a boxed Boolean. An opened stream is closed at once, because only the
 * ability to connect matters.
 */
package app.core;

import java.io.InputStream;
import java.net.URL;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "cn.garlavik.aq.go.recorder.util.NetworkUtil$isOnline$2", f = "NetworkUtil.kt", l = {}, m = "invokeSuspend")
public final class OnlineChecker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public OnlineChecker(kotlin.coroutines.Continuation completion) {
        super(2, completion);
    }

    // True when a stream to the check address can be opened
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, before any network work starts.
        kotlin.ResultKt.throwOnFailure(result);

        InputStream is;
        try {
            is = new URL("http://www.recorder.example").openStream();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (is != null) {
            FileUtils.closeQuietly(is);
        }
        return true;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new OnlineChecker(completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OnlineChecker) (Object) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
