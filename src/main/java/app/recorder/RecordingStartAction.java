/*
 * A zero-argument callback that the recognizer runs after the lock is entered. It sets flagFive on
 * the core and reports progress 1. While the core is recording, it launches a SkipSaveCoroutine on
 * the IO dispatcher in the service scope with the builder and bitmap given at construction.
 */
package app.recorder;

import kotlinx.coroutines.Dispatchers;
import android.graphics.Bitmap;

import app.core.ServiceHolder;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

/**
 * Thunk run when the submitted watch completes: marks the core started, reports progress and, while recording, saves the board in the background.
 */
public final class RecordingStartAction extends Lambda implements Function0 {

    public final RecorderCore core;
    public final Function1<Integer, Unit> onProgress;
    public final StringBuilder builder;
    public final Bitmap bitmap;

    public RecordingStartAction(
            RecorderCore core,
            Function1<? super Integer, Unit> onProgress,
            StringBuilder builder,
            Bitmap bitmap
    ) {
        super(0);
        this.core = core;
        this.onProgress = (Function1<Integer, Unit>) onProgress;
        this.builder = builder;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        // flagFive is set before progress is reported, so a listener that reacts to progress 1
        // already sees the flag set.
        core.flagFive = true;
        onProgress.invoke(1);
        // recording is read when the thunk runs, not when it is built, so recording that stops in
        // between skips the save.
        if (core.recording) {
            AppUtils.launchCoroutine((CoroutineScope) ServiceHolder.service.getValue(), Dispatchers.getIO(),
                    new SkipSaveCoroutine(builder, core, bitmap, null));
        }
        return Unit.INSTANCE;
    }

}
