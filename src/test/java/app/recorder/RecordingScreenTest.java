/*
 * Opens RecordOnlyActivity through Robolectric and drives it the way a user would. Each test
 * starts from cleared preferences with a 9x9 board, and close() shuts the engine down and resets
 * the shared statics: detectors, frame folder property and counter. One test plays and steps
 * through stones and toggles analysis. The other writes camera frames into a folder read through
 * ImageAnalysis.FRAMES_PROPERTY, follows SharedFlowHolder.counter from 0 through 2 and back to 0
 * across the licence dialog and recording, and finds the saved SGF file.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.view.PreviewView;
import androidx.viewpager2.widget.ViewPager2;

import app.core.PreferenceUtil;
import app.go.Point;
import app.parser.SgfParser;
import app.recorder.ui.AppSdkInitializer;
import app.recorder.ui.SharedFlowHolder;
import app.sgf.SgfGame;
import app.sgf.SgfNode;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.RecordOnlyActivity;
import cn.garlavik.lib.go.board.BoardView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The record-only screen with its engine (the GNU Go stand-in, as KataVIP) and its camera (the
 * CameraX stand-in): the game on the board tab, stepping through it, analysis on and off; the
 * camera's pictures on the camera tab and, behind the licence check, recorded into moves on the
 * board tab and saved as an SGF file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingScreenTest {
    private static final PointF[][] GRID = BoardPictures.grid(9, new PointF(70, 50), new PointF(590, 90), new PointF(570, 600), new PointF(50, 560));

    /**
     * This folder holds the camera frames and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * These are set only by open(), so they stay null in a test that fails before opening, and
     * close() checks for that.
     */
    private ActivityController<RecordOnlyActivity> controller;
    private RecordOnlyActivity screen;

    /**
     * Each round runs the main looper's posted work for 20 ms of Android time, then sleeps 20 ms
     * so background threads can advance. That allows up to 1500 rounds, or 30 s of looper time. A
     * condition still false after that fails the assertion instead of hanging.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void settings() {
        // Preferences are cleared first so nothing from an earlier test carries over. Privacy is
        // agreed before the SDKs are initialised.
        PreferenceUtil.preferences.edit().clear().commit();
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        AppSdkInitializer.initSdks(RuntimeEnvironment.getApplication());
        SharedFlowHolder.counter.setValue(0);
        // a 9x9 game against the KataVIP engine, which the GNU Go stand-in answers
        PreferenceUtil.putInt(9, "KEY_BOARD_SIZE");
        PreferenceUtil.putInt(1, "KEY_PLAY_MODE");
        PreferenceUtil.putInt(2, "KEY_CUSTOM_ENGINE");
        PreferenceUtil.putString("KEY_KATAVIP_ACCESS_KEY", "ABC123");
        PreferenceUtil.putBoolean("KEY_PRELOAD_REMOTE_PROMPT", false);
    }

    @After
    public void close() {
        // Recording is stopped before the engine shuts down, and both happen before the activity
        // is destroyed.
        if (screen != null) {
            screen.getEngine().setRecording(false);
            screen.getEngine().engineState.recordingState.engine.shutdown();
            // its listener of the shared recording state ends with it
            controller.destroy();
        }
        // The property, the detectors and the counter are statics shared across tests, so they are
        // reset here even when the screen never opened.
        System.clearProperty(ImageAnalysis.FRAMES_PROPERTY);
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(null);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(null);
        SharedFlowHolder.counter.setValue(0);
    }

    private void open() throws InterruptedException {
        // setup() takes the activity through create, start and resume. The engine must report
        // ready before the game controller's engine holder is checked.
        controller = Robolectric.buildActivity(RecordOnlyActivity.class).setup();
        screen = controller.get();
        waitUntil(() -> screen.getEngine().engineState.recordingState.engine.engineReady);
        waitUntil(() -> screen.getGameController().engineHolder != null);
    }

    private BoardView board() {
        return screen.getBoardPanel().boardView;
    }

    @Test(timeout = 90000)
    public void theGameShowsOnTheBoardTabAndStepsBackAndForthWithAnalysisOnAndOff() throws InterruptedException {
        open();
        ((ViewPager2) screen.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals(9, board().getBoardSize());
        assertEquals(9, screen.getEngine().getRecord().getBoardSize());
        assertEquals("Engine: ready", ((TextView) screen.findViewById(R.id.engine_state)).getText().toString());

        // Stones are placed and nodes shown on the UI thread through the same GameController the
        // board view follows.
        app.game.GameController game = screen.getEngine().engineState.recordingState.gameController;
        screen.runOnUiThread(() -> {
            game.placeStone(new Point(2, 2), true);
            game.placeStone(new Point(6, 6), false);
        });
        waitUntil(() -> board().getStoneViews().size() == 2);
        // Showing the parent node undoes the display of the last stone, so one stone view remains.
        // Showing the next node brings it back.
        screen.runOnUiThread(() -> game.showNode(game.currentNode.getParent()));
        waitUntil(() -> board().getStoneViews().size() == 1);
        screen.runOnUiThread(() -> game.showNode(game.currentNode.getNextNode()));
        waitUntil(() -> board().getStoneViews().size() == 2);

        // analysis: the engine's candidates fill the heat map until it is switched off
        screen.getEngine().toggleAnalyse(true);
        // The engine's query queue must fill while analysis is on; the test only checks that it is
        // no longer empty.
        waitUntil(() -> screen.getEngine().engineState.recordingState.engine.analysisActive);
        waitUntil(() -> !screen.getEngine().engineState.recordingState.engine.state.queue.isEmpty());
        screen.getEngine().toggleAnalyse(false);
        waitUntil(() -> !screen.getEngine().engineState.recordingState.engine.analysisActive);
    }

    /** Each SGF file written since: its board size, setup stones and first move. */
    private static List<String> savedGames(File documents, List<String> before) {
        List<String> games = new ArrayList<>();
        // Files already listed in the before names are skipped, so only games written during the
        // test are read.
        for (File file : documents.listFiles()) {
            if (!before.contains(file.getName())) {
                try {
                    SgfGame game = new SgfParser(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).game;
                    // mainChild is null when the game has no moves, and then the move part is left
                    // empty.
                    SgfNode move = game.root.mainChild;
                    // Each entry reads size, black setup, white setup and first move, joined by
                    // spaces. With SGF letters a for 0, stones at (2,2) and (6,6) and a move at
                    // (6,2) give "9 cc gg gc".
                    games.add(game.getProperty("SZ") + " " + game.root.getProperty("AB") + " " + game.root.getProperty("AW")
                            + " " + (move == null ? "" : move.getMoveValue()));
                } catch (IOException e) {
                    // A file that cannot be read fails the test at once instead of being left out
                    // of the list.
                    throw new AssertionError(e);
                }
            }
        }
        return games;
    }

    /** The camera sees the board with these stones: the next picture, and what the models see in it. */
    private void show(File frames, int index, int[][] layout) {
        Bitmap seen = BoardPictures.photo(640, 640, GRID, layout, 22);
        Mat picture = new Mat();
        Utils.bitmapToMat(seen, picture);
        // the camera's picture lies a quarter turn back from the upright view
        Core.rotate(picture, picture, Core.ROTATE_90_COUNTERCLOCKWISE);
        // Imgcodecs writes channels in BGR order, so the RGBA bitmap is converted before the JPEG
        // is written.
        Imgproc.cvtColor(picture, picture, Imgproc.COLOR_RGBA2BGR);
        // Frames are numbered by index, and the stone detector is switched to the new layout in
        // the same step.
        Imgcodecs.imwrite(new File(frames, "frame" + index + ".jpg").getPath(), picture);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 70, 81).result(0.9f));
    }

    @Test(timeout = 120000)
    public void cameraPicturesAreRecordedIntoMovesOnTheBoardTabBehindTheLicenceCheck() throws Exception {
        // The camera permission, the log directory and the first frame all exist before the
        // activity opens, so the camera can start reading the folder at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new File(StoragePaths.getLogDirectory()).mkdirs();
        File frames = folder.newFolder("frames");
        int[][] layout = new int[9][9];
        layout[2][2] = 1;
        layout[6][6] = -1;
        show(frames, 0, layout);
        System.setProperty(ImageAnalysis.FRAMES_PROPERTY, frames.getPath());
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(BoardPictures.cornerBoxes(9, 640, 640, GRID, 0, 0, 0).result(0.9f));
        open();

        // the preview shows the camera's pictures
        PreviewView preview = screen.findViewById(R.id.camera_preview);
        waitUntil(() -> preview.getBitmap() != null);

        // the record button asks for a licence first: there is none, so nothing is recorded
        screen.findViewById(R.id.record).performClick();
        // With no licence key stored, the record button only shows a dialog; recording stays off
        // and the counter stays at 0.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(screen.isRecording);
        assertEquals(0, (int) SharedFlowHolder.counter.getValue());
        ShadowDialog.getLatestDialog().dismiss();

        // behind the check: the record dialog's OK starts recording
        SharedFlowHolder.counter.setValue(1);
        // Setting the counter to 1 here does the work of the dialog's OK; the test then expects
        // the screen to move it on to 2 once recording runs.
        waitUntil(() -> SharedFlowHolder.counter.getValue() == 2);
        assertEquals("Stop recording", ((TextView) screen.findViewById(R.id.record)).getText().toString());
        // The two stones come from frame 0; writing frame 1 with a stone added at layout[2][6]
        // should bring a third stone.
        waitUntil(() -> board().getStoneViews().size() == 2);
        layout[2][6] = 1;
        show(frames, 1, layout);
        waitUntil(() -> board().getStoneViews().size() == 3);
        assertEquals(9, board().getBoardSize());
        assertNotNull(screen.getEngine().getRecord().findLastMoveNode());

        // stop: the game is written into a new file of the SGF list
        File documents = new File(StoragePaths.getDocumentsDirectory());
        documents.mkdirs();
        // File names are taken before stopping so that savedGames reports only the file this stop
        // writes.
        List<String> before = Arrays.asList(documents.list());
        screen.findViewById(R.id.record).performClick();
        // Stopping must both return the counter to 0 and write the game, with size 9, the two
        // setup stones and the move at (6,2).
        waitUntil(() -> SharedFlowHolder.counter.getValue() == 0 && savedGames(documents, before).contains("9 cc gg gc"));
    }
}
