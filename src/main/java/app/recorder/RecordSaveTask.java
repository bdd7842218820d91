package app.recorder;

import android.graphics.Bitmap;

import app.core.FileUtils;
import app.sgf.SgfGame;
import app.sgf.SgfWriter;
import app.storage.AppStorage;

import java.io.File;

/**
 * Coroutine body queued by MovementHandler when saving is enabled. It writes one event's board
 * image, text report and SGF record to the log directory, all named from the same base name.
 */
@r8.e_2(c = "cn.garlavik.aq.go.recorder.core.AhQRecorderCore$recordWithCorners$2$4$3", f = "AhQRecorderCore.kt", l = {}, m = "invokeSuspend")
public final class RecordSaveTask extends r8.g_2 implements y8.p_2 {
    public final StringBuilder $output;
    public final RecorderCore $recorder;
    public final String $summary;
    public final Movement $movement;
    public final Bitmap $boardImage;

    public RecordSaveTask(StringBuilder output, RecorderCore recorder, String summary, Movement movement, Bitmap boardImage, p8.d_2<? super RecordSaveTask> continuation) {
        super(continuation);
        $output = output;
        $recorder = recorder;
        $summary = summary;
        $movement = movement;
        $boardImage = boardImage;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        // Builds a fresh task bound to the given continuation and runs it straight away with the
        // unit value.
        return ((RecordSaveTask) (Object) o((kotlinx.coroutines.x_2) obj, (p8.d_2) obj2)).q(m8.k_2.a);
    }

    @Override
    public final p8.d_2<m8.k_2> o(Object obj, p8.d_2<?> continuation) {
        // Each new task copies every captured value, so one launched task never shares this
        // object's continuation.
        return (p8.d_2<m8.k_2>) (p8.d_2) new RecordSaveTask($output, $recorder, $summary, $movement, $boardImage, (p8.d_2) continuation);
    }

    // Writes the board image, the text log and the SGF record of this movement to the log directory.
    @Override
    public final Object q(Object obj) {
        q8.a_2 coroutineSingletons = q8.a_2.COROUTINE_SUSPENDED;
        m8.f_2.b(obj);
        RecorderCore recorder = $recorder;
        StringBuilder output = $output;
        String summary = $summary;
        // stringBuilder and output are the same buffer, so the summary still lands after the board
        // info and its newline.
        StringBuilder stringBuilder = output.append(AppStorage.formatBoardInfo(recorder.recordingState.boardController.boardInfo));
        output.append('\n');
        stringBuilder.append(summary);
        output.append('\n');
        output.append(RecorderCore.buildReport(recorder));
        output.append('\n');
        GameController gameController = recorder.recordingState;
        output.append(AppStorage.formatGame(gameController.boardController.game));
        output.append('\n');
        output.append($movement.describe($recorder.moveIndex));
        output.append('\n');
        // A zero or negative recordStart means there is no earlier save to measure from, so the
        // Duration line is left out.
        if (recorder.recordStart > 0) {
            output.append("Duration: " + (System.currentTimeMillis() - recorder.recordStart) + "ms");
            output.append('\n');
        }
        // The image, text and SGF files all share this base name, e.g. <millis>_<type>_12 plus
        // .jpg, .txt or .sgf. The millisecond prefix keeps files from separate events apart.
        String eventFileName = System.currentTimeMillis() + "_" + $movement.typeName() + "_" + gameController.getMoveNumber();
        File boardImageFile = new File(StoragePaths.getLogDirectory(), androidx.activity.e_2.H(eventFileName, ".jpg"));
        Bitmap boardImage = $boardImage;
        FileUtils.saveBitmap(boardImageFile, boardImage);
        File eventLogFile = new File(StoragePaths.getLogDirectory(), androidx.activity.e_2.H(eventFileName, ".txt"));
        // This is read only after every append above, so the text file holds the full report.
        String eventLogContent = $output.toString();
        z8.j_2.e(eventLogContent, "toString(...)");
        AppStorage.writeText(eventLogFile, eventLogContent);
        SgfGame sgfBoard = gameController.boardController.game;
        // Without a game there is no SGF file, but the image and text files are still written.
        if (sgfBoard != null) {
            SgfWriter.write(sgfBoard, new File(StoragePaths.getLogDirectory(), androidx.activity.e_2.H(eventFileName, ".sgf")));
        }
        // Resets the mark so the next event's Duration counts from this save, not from the first
        // one.
        recorder.recordStart = System.currentTimeMillis();
        return m8.k_2.a;
    }
}
