/*
 * A coroutine body that stores one debug record for a recorded movement. It appends a multi-part
 * text report to the shared output builder, then writes a .jpg, a .txt and an .sgf file with the
 * same base name into the log directory. invoke builds a fresh copy through create and runs
 * invokeSuspend straight away, which finishes without suspending. At the end, recordStart is
 * reset, so the next record's duration is measured from this save.
 */
package app.recorder;

import android.graphics.Bitmap;

import app.core.FileUtils;
import app.sgf.SgfGame;
import app.sgf.SgfWriter;
import app.storage.AppStorage;
import app.storage.GoNotation;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.core.AhQRecorderCore$recordWithCorners$2$4$3", f = "AhQRecorderCore.kt", l = {}, m = "invokeSuspend")
public final class RecordSaveTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StringBuilder $output;
    public final RecorderCore $recorder;
    public final String $summary;
    public final Movement $movement;
    public final Bitmap $boardImage;

    public RecordSaveTask(StringBuilder output, RecorderCore recorder, String summary, Movement movement, Bitmap boardImage, Continuation<? super RecordSaveTask> continuation) {
        super(2, (Continuation) continuation);
        $output = output;
        $recorder = recorder;
        $summary = summary;
        $movement = movement;
        $boardImage = boardImage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a new task instance bound to the given continuation, so one task object
        // can be launched more than once.
        return ((RecordSaveTask) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RecordSaveTask($output, $recorder, $summary, $movement, $boardImage, (Continuation) continuation);
    }

    // Writes the board image, the text log and the SGF record of this movement to the log directory.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any file is touched.
        ResultKt.throwOnFailure(obj);
        RecorderCore recorder = $recorder;
        StringBuilder output = $output;
        String summary = $summary;
        // append returns the same builder, so stringBuilder and output are one object. The
        // sections follow this order: board, summary, report, SGF text, movement description and
        // optional duration.
        StringBuilder stringBuilder = output.append(GoNotation.formatBoard(recorder.recordingState.gameController.board));
        output.append('\n');
        stringBuilder.append(summary);
        output.append('\n');
        output.append(RecorderCore.buildReport(recorder));
        output.append('\n');
        GameController gameController = recorder.recordingState;
        output.append(gameController.gameController.game.toSgfString());
        output.append('\n');
        output.append($movement.describe($recorder.level));
        output.append('\n');
        // A duration line is written only once a start time has been set. For example, a start of
        // 10000 and a current time of 10750 give "Duration: 750ms".
        if (recorder.recordStart > 0) {
            output.append("Duration: " + (System.currentTimeMillis() - recorder.recordStart) + "ms");
            output.append('\n');
        }
        // The base name is computed once, so all three files share it, for example
        // "<millis>_<type>_<move number>". Two saves in the same millisecond with the same type
        // and move number would share a name.
        String eventFileName = System.currentTimeMillis() + "_" + $movement.typeName() + "_" + gameController.getMoveNumber();
        File boardImageFile = new File(StoragePaths.getLogDirectory(), eventFileName + ".jpg");
        Bitmap boardImage = $boardImage;
        FileUtils.saveBitmap(boardImageFile, boardImage);
        File eventLogFile = new File(StoragePaths.getLogDirectory(), eventFileName + ".txt");
        // This is the same builder appended to above, and it is not cleared here. The file holds
        // everything the builder already contained plus this report.
        String eventLogContent = $output.toString();
        Intrinsics.checkNotNullExpressionValue(eventLogContent, "toString(...)");
        AppStorage.writeText(eventLogFile, eventLogContent);
        SgfGame sgfBoard = gameController.gameController.game;
        // The SGF file is written only when a game object exists. The image and text files are
        // written either way.
        if (sgfBoard != null) {
            SgfWriter.write(sgfBoard, new File(StoragePaths.getLogDirectory(), eventFileName + ".sgf"));
        }
        // Resetting after the writes means the next Duration line includes time spent between
        // saves, but not the time this save took.
        recorder.recordStart = System.currentTimeMillis();
        return Unit.INSTANCE;
    }
}
