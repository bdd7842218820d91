package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import app.analysis.AnalysisMove;
import app.analysis.AnalysisThread;
import app.storage.GoNotation;
import cn.garlavik.aq.go.recorder.core.AhQConnectService;
import cn.garlavik.aq.go.recorder.core.BoardPointFinder;
import cn.garlavik.go.recorder.CoordsLogCallback;
import cn.garlavik.go.recorder.IgnoreCoordsCallback;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.functions.Function0;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowToast;
import android.os.Bundle;
import android.os.Looper;

import androidx.camera.core.ImageAnalysis;

import app.core.PreferenceUtil;
import app.go.Point;
import app.go.Stone;
import app.ui.LocalProxy;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The recorder: board pictures fed through the CameraX stand-in become a recorded game; the
 * engine; the live upload. StoragePaths keeps the log folders of the first test that asks in
 * statics, so this class has a sandbox of its own (the instrumented app.recorder makes it one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "app.recorder")
public class AhQRecorderTest {
    /** A main screen with nothing on it. */
    public static class Screen extends app.ui.TestScreen {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** The board as the camera turned upright shows it, 640x640. */
    private static final PointF[][] GRID = BoardPictures.grid(9, new PointF(70, 50), new PointF(590, 90), new PointF(570, 600), new PointF(50, 560));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<Movement> moves = new CopyOnWriteArrayList<>();
    private final List<List<? extends AnalysisMove>> heatMaps = new CopyOnWriteArrayList<>();
    private final AtomicInteger enabled = new AtomicInteger();
    private final AtomicInteger disabled = new AtomicInteger();
    private final AtomicInteger loaded = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();
    private final AtomicInteger suspended = new AtomicInteger();
    private final ExecutorService cameraThread = Executors.newSingleThreadExecutor();
    private ImageAnalysis analysis;
    private AhQRecorder recorder;

    @After
    public void stopCamera() {
        if (recorder != null) {
            recorder.setRecording(false);
            recorder.engineState.recordingState.engine.shutdown();
        }
        if (analysis != null) {
            analysis.clearAnalyzer();
        }
        cameraThread.shutdownNow();
        System.clearProperty(ImageAnalysis.FRAMES_PROPERTY);
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(null);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(null);
    }

    private static Unit none(Object any) {
        return Unit.INSTANCE;
    }

    private AhQRecorder recorder() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        return new AhQRecorder(screen, AhQRecorderTest::none, AhQRecorderTest::none, movement -> {
            moves.add(movement);
            return Unit.INSTANCE;
        }, AhQRecorderTest::none, AhQRecorderTest::none, () -> Unit.INSTANCE, () -> Unit.INSTANCE,
                count(enabled), count(disabled), (list, time) -> {
                    heatMaps.add(list);
                    return Unit.INSTANCE;
                });
    }

    private static Function0<Unit> count(AtomicInteger counter) {
        return () -> {
            counter.incrementAndGet();
            return Unit.INSTANCE;
        };
    }

    /** Starts the camera on the folder of pictures, the corner model seeing the board in them. */
    private void startCamera(File frames) {
        System.setProperty(ImageAnalysis.FRAMES_PROPERTY, frames.getPath());
        analysis = new ImageAnalysis.Builder().build();
        analysis.setAnalyzer(cameraThread, image -> {
            recorder.engineState.analyser.analyze(image);
            image.close();
        });
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(BoardPictures.cornerBoxes(9, 640, 640, GRID, 0, 0, 0).result(0.9f));
        PicodetPool.INSTANCE.getTertiaryDetector().setResult(null);
    }

    private static RemoteIKataGoConfig remoteConfig() {
        RemoteIKataGoConfig config = new RemoteIKataGoConfig();
        config.mPlatform = "test";
        config.mUserName = "user";
        config.mPassword = "secret";
        return config;
    }

    /** The camera is pointed at the board with these stones: the next picture, and what the models see in it. */
    private void show(File frames, int index, int[][] layout) {
        Bitmap seen = BoardPictures.photo(640, 640, GRID, layout, 22);
        Mat picture = new Mat();
        Utils.bitmapToMat(seen, picture);
        // the camera's picture lies a quarter turn back from the upright view
        Core.rotate(picture, picture, Core.ROTATE_90_COUNTERCLOCKWISE);
        Imgproc.cvtColor(picture, picture, Imgproc.COLOR_RGBA2BGR);
        Imgcodecs.imwrite(new File(frames, "frame" + index + ".jpg").getPath(), picture);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 70, 81).result(0.9f));
    }

    /** Lets time pass: the recorder's ticks wait on the Android clock, which runs as the main looper idles. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Stone stone(int color, int x, int y) {
        Stone s = new Stone();
        s.color = (byte) color;
        s.point = new Point(x, y);
        return s;
    }

    @Test(timeout = 60000)
    public void framesOfAGameAreRecordedIntoASavedGame() throws Exception {
        PreferenceUtil.putInt(9, "KEY_BOARD_SIZE");
        File frames = folder.newFolder("frames");
        new File(StoragePaths.getLogDirectory()).mkdirs();
        recorder = recorder();
        startCamera(frames);

        int[][] layout = new int[9][9];
        layout[2][2] = 1;
        layout[6][6] = -1;
        show(frames, 0, layout);
        recorder.setRecording(true);
        waitUntil(() -> moves.size() == 1);
        layout[2][6] = 1;
        show(frames, 1, layout);
        waitUntil(() -> moves.size() == 2);
        layout[6][2] = -1;
        show(frames, 2, layout);
        waitUntil(() -> moves.size() == 3);
        recorder.setRecording(false);

        assertEquals(1, moves.get(0).type);
        assertEquals(Arrays.asList(stone(1, 2, 2), stone(-1, 6, 6)), moves.get(0).placeStones);
        assertEquals(Arrays.asList(stone(1, 6, 2)), moves.get(1).playStones);
        assertEquals(Arrays.asList(stone(-1, 2, 6)), moves.get(2).playStones);
        String sgf = recorder.getRecord().toSgfString();
        assertTrue(sgf, sgf.contains("AB[cc]") && sgf.contains("AW[gg]") && sgf.contains(";B[gc]") && sgf.contains(";W[cg]"));

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> AutoSaveCoroutineKt.autoSave(recorder, continuation));
        assertEquals(sgf, PreferenceUtil.getString("KEY_RECORDING_SGF"));

        // stopped, the camera's next picture is not looked at
        layout[4][4] = 1;
        show(frames, 3, layout);
        idle(1500);
        assertEquals(3, moves.size());

        // the debug logs: start and stop marks, the device, the corners found, each move with its game
        List<String> logs = Arrays.asList(new File(StoragePaths.getLogDirectory()).list());
        for (String suffix : new String[]{"_Start", "_Stop", "Device_1.6.2.txt", "_Place_1.sgf", "_Play_2.jpg", "_Play_3.txt", "_Play_3.sgf"}) {
            assertTrue(suffix + " in " + logs, logs.stream().anyMatch(name -> name.endsWith(suffix)));
        }
        assertTrue(logs.stream().anyMatch(name -> name.startsWith("Detect_")));
    }

    /**
     * The game goes to the live-broadcast server (here a proxy on this machine, so that the
     * server the code names is not asked), which answers with an error: the code's own failure
     * path. With live upload switched off nothing is sent.
     */
    @Test(timeout = 30000)
    public void theGameIsSentLiveUnlessSwitchedOff() throws Exception {
        recorder = recorder();
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(502, "down"))) {
            recorder.uploadSgf();
            waitUntil(() -> !proxy.requests.isEmpty());
            assertEquals("POST http://live.example:8899/go/game/live HTTP/1.1", proxy.requests.get(0));

            PreferenceUtil.putBoolean("KEY_ENABLE_LIVE", false);
            recorder.uploadSgf();
            idle(500);
            assertEquals(1, proxy.requests.size());
        }
    }

    /**
     * The engine (the GNU Go stand-in) is started from the recorder; analysis is refused while it
     * starts, then switched on: the engine's candidates are written into the game and, while a
     * game is recorded, reach the heat map; the AI's move for the user's side is tapped into the
     * other app through the accessibility service. Then analysis is switched off.
     */
    @Test(timeout = 90000)
    public void theEngineAnalysesTheRecordedGameAndItsMoveIsTapped() throws Exception {
        PreferenceUtil.putInt(9, "KEY_BOARD_SIZE");
        PreferenceUtil.putInt(-1, "KEY_YOU_PLAY_COLOR");
        recorder = recorder();
        recorder.startEngine(remoteConfig(), count(loaded), count(failed), count(suspended));
        recorder.toggleAnalyse(true);
        idle(20);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.engine_loading), ShadowToast.getTextOfLatestToast());
        assertEquals(0, enabled.get());
        waitUntil(() -> loaded.get() == 1);

        recorder.toggleAnalyse(true);
        assertEquals(1, enabled.get());
        waitUntil(() -> recorder.getRecord().getProperty("V") != null);

        File frames = folder.newFolder("frames");
        startCamera(frames);
        int[][] layout = new int[9][9];
        layout[2][2] = 1;
        layout[6][6] = -1;
        show(frames, 0, layout);
        recorder.setRecording(true);
        waitUntil(() -> moves.size() == 1);
        layout[2][6] = 1;
        show(frames, 1, layout);
        waitUntil(() -> moves.size() == 2);
        waitUntil(() -> !heatMaps.isEmpty() && heatMaps.get(heatMaps.size() - 1).get(0).color == -1);
        AnalysisMove best = heatMaps.get(heatMaps.size() - 1).get(0);

        AhQConnectService service = Robolectric.setupService(AhQConnectService.class);
        ShadowAccessibilityService shadow = Shadow.extract(service);
        shadow.setCanDispatchGestures(true);
        // the other app's board on the screen, lines 80 px apart from (100, 300)
        ArrayList<PointF> corners = new ArrayList<>(Arrays.asList(
                new PointF(100, 300), new PointF(740, 300), new PointF(740, 940), new PointF(100, 940)));
        assertTrue(new BoardPointFinder().accept(corners, 9, best, CoordsLogCallback.INSTANCE, IgnoreCoordsCallback.INSTANCE));
        Point point = GoNotation.toPoint(9, best.coordinate);
        RectF at = new RectF();
        shadow.getGesturesDispatched().get(0).description().getStroke(0).getPath().computeBounds(at, true);
        assertEquals(100 + 80 * point.x, at.left, 0.01f);
        assertEquals(300 + 80 * point.y, at.top, 0.01f);

        recorder.toggleAnalyse(false);
        assertEquals(1, disabled.get());
        assertFalse(recorder.engineState.recordingState.engine.analysisActive);
    }

    /**
     * Starting another engine shuts the first one down; when the engine's process ends, the
     * recorder is told. The local KataGo, whose program name is hidden, fails to start.
     */
    @Test(timeout = 60000)
    public void aSecondEngineReplacesTheFirstAndItsEndIsReported() throws Exception {
        recorder = recorder();
        recorder.startEngine(remoteConfig(), count(loaded), count(failed), count(suspended));
        waitUntil(() -> loaded.get() == 1);
        AnalysisThread first = recorder.engineState.recordingState.engine;

        RemoteKataVIPConfig vip = new RemoteKataVIPConfig();
        vip.mAccessKey = "key";
        recorder.startEngine(vip, count(loaded), count(failed), count(suspended));
        assertTrue(first.stopped);
        waitUntil(() -> loaded.get() == 2);
        assertNotSame(first, recorder.engineState.recordingState.engine);

        ProcessHandle.current().descendants()
                .filter(p -> p.info().command().orElse("").contains("gnugo"))
                .forEach(ProcessHandle::destroy);
        waitUntil(() -> suspended.get() == 1);
        assertEquals(0, failed.get());

        recorder.startEngine(new LocalKataGoConfig(), count(loaded), count(failed), count(suspended));
        waitUntil(() -> failed.get() == 1);
        assertEquals(2, loaded.get());
    }
}
