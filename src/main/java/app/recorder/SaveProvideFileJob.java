/*
 * Coroutine body that writes one string to a new text file in the log directory, named Provide_
 * followed by the current time in milliseconds. AnalyseFailHandler launches it on the IO
 * dispatcher with the failure message. create builds a fresh job with the same content for each
 * run, and invoke runs it through invokeSuspend. The body has no suspension point, so it finishes
 * in one step.
 */
package app.recorder;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.storage.AppStorage;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.core.AhQRecorderCore$record$1$1", f = "AhQRecorderCore.kt", l = {}, m = "invokeSuspend")
public final class SaveProvideFileJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String content;

    public SaveProvideFileJob(String str, Continuation<? super SaveProvideFileJob> continuation) {
        super(2, (Continuation) continuation);
        this.content = str;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SaveProvideFileJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveProvideFileJob(this.content, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any file is written.
        ResultKt.throwOnFailure(obj);
        // The timestamp is read when the body runs, not when the job was made.
        AppStorage.writeText(new File(StoragePaths.getLogDirectory(), "Provide_" + System.currentTimeMillis() + ".txt"), this.content);
        return Unit.INSTANCE;
    }
}
