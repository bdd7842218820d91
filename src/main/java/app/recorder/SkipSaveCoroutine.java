/*
 * A coroutine body that writes a Skip log pair for a RecorderCore. The first file is the frame
 * saved as a JPEG. The second is a text file holding the caller's StringBuilder content, then the
 * board, a report from RecorderCore.buildReport and the move list. Both files go to the log
 * directory under one base name built from the current time, the word Skip and the current move
 * number. There are no suspension points, so it runs straight through.
 */
package app.recorder;

import android.graphics.Bitmap;

import java.io.File;

import app.core.FileUtils;
import app.storage.AppStorage;
import app.storage.GoNotation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.core.AhQRecorderCore$recordWithCorners$1$1$1", f = "AhQRecorderCore.kt", l = {}, m = "invokeSuspend")
public final class SkipSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StringBuilder builder;
    public final RecorderCore recorder;
    public final Bitmap bitmap;

    public SkipSaveCoroutine(StringBuilder builder, RecorderCore recorder, Bitmap bitmap, Continuation<? super SkipSaveCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.builder = builder;
        this.recorder = recorder;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create makes a new instance, and invokeSuspend runs it at once with Unit.
        return ((SkipSaveCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        RecorderCore core = recorder;
        Bitmap image = bitmap;
        return (Continuation<Unit>) (Continuation) new SkipSaveCoroutine(builder, core, image, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any file is
        // written.
        ResultKt.throwOnFailure(result);
        RecorderCore core = recorder;
        StringBuilder stones = GoNotation.formatBoard(core.recordingState.gameController.board);
        // StringBuilder.append writes into the caller's builder itself, so the caller's builder
        // ends up holding the full text as well.
        StringBuilder report = builder.append(stones).append('\n').append(RecorderCore.buildReport(core)).append('\n');
        GameController game = core.recordingState;
        StringBuilder full = report.append(GoNotation.formatMoves(game.gameController.board)).append('\n');
        // e.g. a time of 123456 and move 42 give 123456_Skip_42, used for both the .jpg and the
        // .txt file.
        String base = System.currentTimeMillis() + "_Skip_" + game.getMoveNumber();
        FileUtils.saveBitmap(new File(StoragePaths.getLogDirectory(), base + ".jpg"), bitmap);
        File textFile = new File(StoragePaths.getLogDirectory(), base + ".txt");
        String content = full.toString();
        Intrinsics.checkNotNullExpressionValue(content, "toString(...)");
        AppStorage.writeText(textFile, content);
        return Unit.INSTANCE;
    }
}
