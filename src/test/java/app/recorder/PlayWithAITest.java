package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;

import app.analysis.AnalysisMove;
import app.core.PreferenceUtil;
import app.recorder.ui.GameFragment;
import app.recorder.ui.AppSdkInitializer;
import app.recorder.ui.OnActivatedCoroutineKt;
import app.recorder.ui.SharedFlowHolder;
import app.ui.TtsSpeaker;
import app.util.AppUtils;
import cn.garlavik.go.recorder.PlayWithAIActivity;
import cn.garlavik.go.recorder.R;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Playing the AI (the GNU Go stand-in, as KataVIP) on a real board that the camera (the CameraX
 * stand-in) watches: the licence check first; behind it the AI's moves, chosen from its
 * candidates, are spoken, the user's moves come from the camera's pictures, the game is saved.
 * The speech engine and the SGF folder are statics, so the scenes have a sandbox of their own (the
 * instrumented app.ui makes it one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "app.ui")
public class PlayWithAITest {
    private static final PointF[][] GRID = BoardPictures.grid(9, new PointF(70, 50), new PointF(590, 90), new PointF(570, 600), new PointF(50, 560));
    private static final String COLUMNS = "ABCDEFGHJ";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PlayWithAIActivity screen;
    private File frames;
    private int shown;

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void settings() {
        PreferenceUtil.preferences.edit().clear().commit();
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        AppSdkInitializer.initSdks(RuntimeEnvironment.getApplication());
        SharedFlowHolder.counter.setValue(0);
        // 9x9 against the KataVIP engine (answered by GNU Go); the AI plays white and moves at once
        PreferenceUtil.putInt(9, "KEY_BOARD_SIZE");
        PreferenceUtil.putInt(1, "KEY_PLAY_MODE");
        PreferenceUtil.putInt(2, "KEY_CUSTOM_ENGINE");
        PreferenceUtil.putString("KEY_KATAVIP_ACCESS_KEY", "ABC123");
        PreferenceUtil.putBoolean("KEY_PRELOAD_REMOTE_PROMPT", false);
        PreferenceUtil.putInt(0, "KEY_CUSTOM_MIN_BYOYOMI_2");
        PreferenceUtil.putInt(1, "KEY_CUSTOM_TOTAL_PLAYOUT");
        PreferenceUtil.putInt(0, "KEY_SPEECH_COORDS_STYLE");
    }

    @After
    public void close() {
        if (screen != null) {
            screen.getEngine().setRecording(false);
            screen.getEngine().engineState.recordingState.engine.shutdown();
        }
        System.clearProperty(ImageAnalysis.FRAMES_PROPERTY);
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(null);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(null);
        SharedFlowHolder.counter.setValue(0);
    }

    private void open() throws InterruptedException {
        screen = Robolectric.buildActivity(PlayWithAIActivity.class).setup().get();
        waitUntil(() -> screen.getEngine().engineState.recordingState.engine.engineReady);
        waitUntil(() -> screen.getGame().engineHolder != null);
    }

    /** The camera sees the board with these stones (layout[row][column], 1 black, -1 white). */
    private void show(int[][] layout) {
        Bitmap seen = BoardPictures.photo(640, 640, GRID, layout, 22);
        Mat picture = new Mat();
        Utils.bitmapToMat(seen, picture);
        Core.rotate(picture, picture, Core.ROTATE_90_COUNTERCLOCKWISE);
        Imgproc.cvtColor(picture, picture, Imgproc.COLOR_RGBA2BGR);
        Imgcodecs.imwrite(new File(frames, "frame" + shown++ + ".jpg").getPath(), picture);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 70, 81).result(0.9f));
    }

    @Test(timeout = 60000)
    public void theStartButtonAsksForTheLicenceFirstWhichRefusesWithoutAKey() throws Exception {
        open();
        TextView start = screen.findViewById(R.id.record);
        assertEquals(screen.getString(R.string.start_play), start.getText().toString());
        start.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.input_to_activate));
        assertFalse(screen.isRecording);
        assertEquals(0, (int) SharedFlowHolder.counter.getValue());
    }

    /** The AI's move as spoken ("White:E,5 "), as the point [row, column] of the board. */
    private static int[] spokenPoint(String spoken) {
        String coordinate = spoken.substring(spoken.indexOf(':') + 1).trim();
        int column = COLUMNS.indexOf(coordinate.charAt(0));
        int row = 9 - Integer.parseInt(coordinate.substring(coordinate.indexOf(',') + 1));
        return new int[]{row, column};
    }

    private static AnalysisMove whiteCandidate(String coordinate) {
        AnalysisMove move = new AnalysisMove();
        move.color = -1;
        move.coordinate = coordinate;
        move.playouts = 100;
        move.value = 0.5f;
        move.policy = 0.2f;
        return move;
    }

    /** In the territory style the AI plays, of the candidates as good as the best, the one farthest from the centre. */
    @Test(timeout = 60000)
    public void theTerritoryStylePlaysTheCandidateFarthestFromTheCentre() throws Exception {
        open();
        ShadowTextToSpeech speech = shadowOf(TtsSpeaker.getTts().tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        screen.getEngine().engineState.recordingState.gameStyle = 3;
        PreferenceUtil.putInt(0, "KEY_AI_COLOR");
        GameFragment panel = screen.getBoardPanel();
        panel.analyseRequested = true;
        // the speech engine outlives a test: wait for this move's words
        String before = String.valueOf(speech.getLastSpokenText());
        panel.onAnalysisUpdate(60000, Arrays.asList(whiteCandidate("E5"), whiteCandidate("B8"), whiteCandidate("D6")));
        waitUntil(() -> !before.equals(String.valueOf(speech.getLastSpokenText())));
        assertEquals("White:B,8 ", speech.getLastSpokenText());
    }

    @Test(timeout = 180000)
    public void behindTheCheckTheAiPlaysFromItsCandidatesTheUserFromTheCameraAndTheGameIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new File(StoragePaths.getLogDirectory()).mkdirs();
        frames = folder.newFolder("frames");
        int[][] layout = new int[9][9];
        layout[2][2] = 1;
        show(layout);
        System.setProperty(ImageAnalysis.FRAMES_PROPERTY, frames.getPath());
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(BoardPictures.cornerBoxes(9, 640, 640, GRID, 0, 0, 0).result(0.9f));
        open();
        ShadowTextToSpeech speech = shadowOf(TtsSpeaker.getTts().tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // what the licence check runs once passed: the models, the camera page, the confirm dialog
        AppUtils.launchCoroutine(screen, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> OnActivatedCoroutineKt.startActivated(screen, continuation));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the board is found: play starts
        waitUntil(() -> SharedFlowHolder.counter.getValue() == 2);
        assertEquals(screen.getString(R.string.stop_play), ((TextView) screen.findViewById(R.id.record)).getText().toString());

        // white (the AI) to play: its move, one of the engine's candidates, is spoken
        waitUntil(() -> speech.getLastSpokenText() != null && speech.getLastSpokenText().startsWith("White:"));
        int[] ai = spokenPoint(speech.getLastSpokenText());
        // the candidates the move came from are on the board's heat map
        int[] visits = screen.getBoardPanel().heatMapView.visitCounts;
        assertTrue(visits[ai[0] * 9 + ai[1]] > 0);

        // the user puts the AI's stone on the board, then plays black; the camera records both
        layout[ai[0]][ai[1]] = -1;
        show(layout);
        waitUntil(() -> screen.getBoardPanel().boardView.getStoneViews().size() == 2);
        int[] black = layout[6][6] == 0 ? new int[]{6, 6} : new int[]{6, 2};
        layout[black[0]][black[1]] = 1;
        String first = speech.getLastSpokenText();
        show(layout);
        waitUntil(() -> screen.getBoardPanel().boardView.getStoneViews().size() == 3);
        // and the AI answers again
        waitUntil(() -> !first.equals(speech.getLastSpokenText()) && speech.getLastSpokenText().startsWith("White:"));

        // stopping writes the game to the SGF list (the folder may hold other tests' games)
        File documents = new File(StoragePaths.getDocumentsDirectory());
        java.util.List<String> before = documents.exists() ? java.util.Arrays.asList(documents.list()) : java.util.Collections.emptyList();
        screen.findViewById(R.id.record).performClick();
        waitUntil(() -> SharedFlowHolder.counter.getValue() == 0);
        File[] saved = documents.listFiles((dir, name) -> name.endsWith(".sgf") && !before.contains(name));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        String sgf = new String(Files.readAllBytes(saved[0].toPath()));
        assertTrue(sgf, sgf.contains("B[cc]") && sgf.contains(";W[") && sgf.contains("B[" + (char) ('a' + black[1]) + (char) ('a' + black[0]) + "]"));
    }
}
