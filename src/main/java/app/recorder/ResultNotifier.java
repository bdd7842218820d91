/*
 * A one-argument callback for a result string. It reports progress 2 for non-empty text and 0 for
 * empty text, then calls onDone. Unlike RecordResultHandler, it never starts a save.
 */
package app.recorder;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultNotifier extends Lambda implements Function1 {

    public final Function1<Integer, Unit> onProgress;
    public final Function0<Unit> onDone;
    public final RecognitionController state;

    public ResultNotifier(
            Function1 onProgress,
            Function0 onDone,
            RecognitionController state,
            StringBuilder builder,
            Bitmap bitmap
    ) {
        super(1);
        this.onProgress = onProgress;
        this.onDone = onDone;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        Intrinsics.checkNotNullParameter(text, "it");

        // For example, "D4" gives 2 and "" gives 0.
        int progress = text.length() > 0 ? 2 : 0;
        onProgress.invoke(progress);
        // onDone always runs after the progress report, whatever the text.
        onDone.invoke();
        return Unit.INSTANCE;
    }

}
