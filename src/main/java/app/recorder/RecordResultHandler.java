/*
 * Receives a result string. It reports progress 2 when the string is non-empty and 0 when it is
 * empty, then calls onDone. If the core is recording and the string is non-empty, it also launches
 * a BoardSaveCoroutine on the IO dispatcher in the service scope to save the bitmap and the
 * report.
 */
package app.recorder;

import kotlinx.coroutines.Dispatchers;
import android.graphics.Bitmap;

import app.core.ServiceHolder;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class RecordResultHandler extends Lambda implements Function1 {

    public final Function1<Integer, Unit> onProgress;
    public final Function0<Unit> onDone;
    public final RecorderCore core;
    public final StringBuilder builder;
    public final Bitmap bitmap;

    public RecordResultHandler(
            Function1 onProgress,
            Function0 onDone,
            RecorderCore core,
            StringBuilder builder,
            Bitmap bitmap
    ) {
        super(1);
        this.onProgress = onProgress;
        this.onDone = onDone;
        this.core = core;
        this.builder = builder;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");

        int progress = str.length() > 0 ? 2 : 0;
        onProgress.invoke(progress);
        onDone.invoke();
        // Empty text writes nothing. onDone has already run, so the save finishes after the caller
        // has been told the step is done.
        if (core.recording && str.length() > 0) {
            // The coroutine receives this string as its text, so the saved report includes the
            // result.
            AppUtils.launchCoroutine((CoroutineScope) ServiceHolder.service.getValue(), Dispatchers.getIO(),
                    new BoardSaveCoroutine(builder, core, str, bitmap, null));
        }
        return Unit.INSTANCE;
    }

}
