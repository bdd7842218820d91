/*
 * A background coroutine that writes a debug record of the current game. It appends the formatted
 * board, the given text, the core's report and the move list to the supplied builder, each
 * followed by a newline. It then saves the bitmap as a JPEG and the built text as a .txt file in
 * the log directory. Both files share one base name, so each image pairs with its text.
 */
package app.recorder;

import android.graphics.Bitmap;

import app.core.FileUtils;
import app.storage.AppStorage;
import app.storage.GoNotation;
import java.io.File;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.core.AhQRecorderCore$recordWithCorners$2$2$1", f = "AhQRecorderCore.kt", l = {}, m = "invokeSuspend")
public final class BoardSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final StringBuilder builder;
    public final RecorderCore core;
    public final String text;
    public final Bitmap bitmap;

    public BoardSaveCoroutine(StringBuilder builder, RecorderCore core, String text, Bitmap bitmap, Continuation<Object> continuation) {
        super(2, continuation);
        this.builder = builder;
        this.core = core;
        this.text = text;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a new instance bound to the given continuation and runs its body straight
        // away. The scope argument is only cast and is not stored.
        return ((BoardSaveCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new BoardSaveCoroutine(builder, core, text, bitmap, (Continuation<Object>) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The body has no suspension points, so it only rethrows a failed resume value and then
        // runs straight through.
        ResultKt.throwOnFailure(obj);
        RecorderCore recorderCore = core;
        StringBuilder boardText = GoNotation.formatBoard(recorderCore.recordingState.gameController.board);
        // The caller's builder is appended to in place, not copied, so afterwards it holds the
        // whole report.
        StringBuilder reportBuilder = this.builder.append(boardText).append('\n').append(this.text).append('\n').append(RecorderCore.buildReport(recorderCore)).append('\n');
        GameController controller = recorderCore.recordingState;
        StringBuilder fullReport = reportBuilder.append(GoNotation.formatMoves(controller.gameController.board)).append('\n');

        // For example, a current time of 123 and move number 42 give the base name 123_Lock_42.
        String baseName = System.currentTimeMillis() + "_Lock_" + controller.getMoveNumber();
        // On first use, the log directory's lazy value also deletes files there that are at least
        // a day old.
        FileUtils.saveBitmap(new File(StoragePaths.getLogDirectory(), baseName + ".jpg"), this.bitmap);
        File file = new File(StoragePaths.getLogDirectory(), baseName + ".txt");
        String reportText = fullReport.toString();
        Intrinsics.checkNotNullExpressionValue(reportText, "toString(...)");
        AppStorage.writeText(file, reportText);
        return Unit.INSTANCE;
    }
}
