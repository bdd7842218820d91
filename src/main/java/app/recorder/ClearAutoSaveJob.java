/*
 * Coroutine body that writes an empty string under the preference key "KEY_RECORDING_SGF" through
 * PreferenceUtil and finishes with Unit without ever suspending.
 */
package app.recorder;

import app.core.PreferenceUtil;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.core.AhQRecorder$clearAutoSave$2", f = "AhQRecorder.kt", l = {}, m = "invokeSuspend")
public final class ClearAutoSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public ClearAutoSaveJob(Continuation continuation) {
        super(2, continuation);
    }

    @Override // y8.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh job through create and runs it at once; the scope argument is
        // only cast.
        return ((ClearAutoSaveJob) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearAutoSaveJob(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before anything is written.
        ResultKt.throwOnFailure(obj);
        PreferenceUtil.putString("KEY_RECORDING_SGF", "");
        return Unit.INSTANCE;
    }
}
