/*
 * A zero-argument callback that a detector runs when its lock is entered. When run, it reports
 * progress value 1 through onProgress.
 */
package app.recorder;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Watch-completed thunk: reports progress step 1.
 */
public final class ProgressNotifier extends Lambda implements Function0 {

    public final Function1<Integer, Unit> onProgress;
    public final RecognitionController state;

    public ProgressNotifier(
            Function1<? super Integer, Unit> onProgress,
            RecognitionController state,
            StringBuilder builder,
            Bitmap bitmap
    ) {
        super(0);
        this.onProgress = (Function1<Integer, Unit>) onProgress;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Reports 1. The result handlers in this package report 2 for non-empty text and 0 for
        // empty text.
        onProgress.invoke(1);
        return Unit.INSTANCE;
    }

}
