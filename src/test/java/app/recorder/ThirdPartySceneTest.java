package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.viewpager2.widget.ViewPager2;

import app.core.PreferenceUtil;
import app.recorder.ui.AppSdkInitializer;
import app.recorder.ui.SharedFlowHolder;
import app.ui.BoardStatusController;
import app.ui.SoManager;
import app.ui.TtsSpeaker;
import cn.garlavik.aq.go.recorder.core.AhQConnectService;
import cn.garlavik.aq.go.recorder.util.camera.FloatingCameraXService;
import cn.garlavik.go.recorder.PlayOnThirdPartyActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.projection.service.MediaProjectionService;
import cn.garlavik.projection.service.ProjectionFrames;

import kotlin.jvm.internal.Ref;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Playing on another Go app: the steps before the connection, the floating board and its buttons,
 * the screen's moves spoken and the real board's moves tapped into the other app, and the page that
 * keeps the connection alive.
 * The speech engine and the SGF folder are statics, so the scenes have a sandbox of their own (the
 * instrumented app.ui makes it one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "app.ui")
public class ThirdPartySceneTest {
    private static final PointF[][] GRID = BoardPictures.grid(9, new PointF(70, 50), new PointF(590, 90), new PointF(570, 600), new PointF(50, 560));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayOnThirdPartyActivity screen;
    private File frames;
    private int shown;

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void open() {
        PreferenceUtil.preferences.edit().clear().commit();
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        AppSdkInitializer.initSdks(app);
        SharedFlowHolder.counter.setValue(0);
        PreferenceUtil.putInt(9, "KEY_BOARD_SIZE");
        PreferenceUtil.putInt(1, "KEY_YOU_PLAY_COLOR");
        PreferenceUtil.putInt(0, "KEY_SPEECH_COORDS_STYLE");
        screen = Robolectric.buildActivity(PlayOnThirdPartyActivity.class).setup().get();
    }

    @After
    public void close() {
        screen.getEngine().setRecording(false);
        screen.getEngine().engineState.recordingState.engine.shutdown();
        screen.getPresenter().setEnabled(false);
        System.clearProperty(ImageAnalysis.FRAMES_PROPERTY);
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(null);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(null);
        ProjectionFrames.projectionService = null;
        SharedFlowHolder.counter.setValue(0);
    }

    private TextView connect() {
        return screen.findViewById(R.id.record);
    }

    /** A tap, after the buttons' half second against double taps. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private final java.util.List<String> opened = new java.util.ArrayList<>();

    /** Whether the app has asked the system to open a page with this action. */
    private boolean opened(String action) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(next.getAction());
        }
        return opened.contains(action);
    }

    /** The accessibility service of this app is switched on in the system settings. */
    private void accessibilityOn() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.callInstanceMethod(info, "setComponentName", ReflectionHelpers.ClassParameter.from(ComponentName.class,
                new ComponentName("cn.garlavik.aq.go.recorder", "cn.garlavik.aq.go.recorder.core.AhQConnectService")));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    /** Binding the floating camera service connects to this one. */
    private void floatingCameraBindable() {
        FloatingCameraXService camera = Robolectric.setupService(FloatingCameraXService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatingCameraXService.class), camera.onBind(new Intent()));
    }

    @Test(timeout = 60000)
    public void theStepsRunInOrderBehindTheLicenceCheck() throws Exception {
        // the licence check comes first: without a key nothing is asked of the system
        tap(connect());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.input_to_activate));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().dismiss();

        // behind the check: the screen-capture consent (request 10086), the capture service bound
        MediaProjectionService capture = Robolectric.buildService(MediaProjectionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaProjectionService.class), capture.onBind(new Intent()));
        screen.isRecording = true;
        screen.recordStartTime = System.currentTimeMillis();
        screen.onActivated();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10086, consent.requestCode);
        assertEquals(capture, ProjectionFrames.projectionService);
        assertNotNull(capture.getNotificationProvider());

        // consent given: the capture service goes to the foreground, then the engine library and
        // the accessibility service are checked; it is off, so its settings open
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> opened(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        assertTrue(screen.getProjectionGranted());
        assertEquals(app.getString(R.string.service_start), shadowOf(shadowOf(capture).getLastForegroundNotification()).getContentText());

        // accessibility on: the overlay permission is asked for
        accessibilityOn();
        floatingCameraBindable();
        tap(connect());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.permission_alert_window_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // allowed: the floating camera service is bound and the floating board shows
        ShadowSettings.setCanDrawOverlays(true);
        tap(connect());
        waitUntil(() -> screen.getSceneController().floatWindow != null && screen.getSceneController().floatWindow.isShowing());
        assertEquals(screen.getString(R.string.stop_connect), connect().getText().toString());
        assertEquals(9, screen.getSceneController().boardView.getBoardSize());

        // pressed again: disconnected, the floating board goes away
        tap(connect());
        assertNull(screen.getSceneController().floatWindow);
        assertEquals(screen.getString(R.string.start_connect), connect().getText().toString());
    }

    /** Connected, as after the steps above: the floating board showing over the other app. */
    private BoardStatusController connected() throws InterruptedException {
        accessibilityOn();
        floatingCameraBindable();
        ShadowSettings.setCanDrawOverlays(true);
        screen.setProjectionGranted(true);
        screen.isRecording = true;
        screen.recordStartTime = System.currentTimeMillis();
        tap(connect());
        waitUntil(() -> screen.getSceneController().floatWindow != null && screen.getSceneController().floatWindow.isShowing());
        return screen.getSceneController();
    }

    private View floating(int id) {
        return screen.getSceneController().floatWindow.contentView.findViewById(id);
    }

    @Test(timeout = 60000)
    public void theFloatingBoardsButtonsDoWhatTheySay() throws Exception {
        BoardStatusController board = connected();
        // turn: a pass gives the turn to the other side
        board.infoTurnView.setText("");
        tap(floating(R.id.turn));
        assertEquals(screen.getString(R.string.white_turn), board.infoTurnView.getText().toString());
        tap(floating(R.id.turn));
        assertEquals(screen.getString(R.string.black_turn), board.infoTurnView.getText().toString());

        // colour: the user's colour flips
        TextView colour = (TextView) floating(R.id.toggle_your_color);
        assertEquals(screen.getString(R.string.you_black), colour.getText().toString());
        tap(colour);
        assertEquals(-1, PreferenceUtil.prefs.getInt("KEY_YOU_PLAY_COLOR", 0));
        assertEquals(screen.getString(R.string.you_white), colour.getText().toString());

        // zoom: the board and the camera preview grow and shrink together, and the size is kept
        int width = board.boardView.getLayoutParams().width;
        tap(floating(R.id.zoom_in));
        int grown = board.boardView.getLayoutParams().width;
        assertTrue(grown > width);
        assertEquals(grown, board.cameraPreview.getLayoutParams().width);
        assertEquals("0 0 " + grown + " " + grown, PreferenceUtil.getString("KEY_BOARD_RECT_5"));
        tap(floating(R.id.zoom_out));
        assertEquals(width, board.boardView.getLayoutParams().width);

        // board: hidden (the camera's picture shows instead) and shown
        tap(floating(R.id.toggle_board));
        assertEquals(View.GONE, board.boardGroup.getVisibility());
        tap(floating(R.id.toggle_board));
        assertEquals(View.VISIBLE, board.boardGroup.getVisibility());

        // back: the app comes to the front
        tap(floating(R.id.back_home));
        assertTrue(opened(Intent.ACTION_MAIN));

        // recognise: the screen is watched and the real board recorded, until pressed again
        tap(floating(R.id.toggle_recognise));
        assertTrue(screen.getPresenter().state.running);
        assertEquals(screen.getString(R.string.recognise_detecting), board.recogniseButton.getText().toString());
        waitUntil(() -> screen.getEngine().engineState.recording);
        tap(floating(R.id.toggle_recognise));
        assertFalse(screen.getPresenter().state.running);
        assertEquals(screen.getString(R.string.recognise_auto_detect), board.recogniseButton.getText().toString());
    }

    /** The real board (the camera's picture) and the other app's screen show these stones. */
    private void show(int[][] layout) {
        Bitmap seen = BoardPictures.photo(640, 640, GRID, layout, 22);
        Mat picture = new Mat();
        Utils.bitmapToMat(seen, picture);
        Core.rotate(picture, picture, Core.ROTATE_90_COUNTERCLOCKWISE);
        Imgproc.cvtColor(picture, picture, Imgproc.COLOR_RGBA2BGR);
        Imgcodecs.imwrite(new File(frames, "frame" + shown++ + ".jpg").getPath(), picture);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 70, 81).result(0.9f));
    }

    /** The grid intersection nearest to the point, as "row,column". */
    private static String nearest(float x, float y) {
        String best = null;
        double distance = Double.MAX_VALUE;
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                double d = Math.hypot(GRID[r][c].x - x, GRID[r][c].y - y);
                if (d < distance) {
                    distance = d;
                    best = r + "," + c;
                }
            }
        }
        return best;
    }

    /**
     * One frame of the screen, as the capture service hands it to the Connector's recognition (the
     * stone model sees these stones, on the screen and, as the user copies them, the real board).
     */
    private void screenFrame(int[][] layout) {
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 70, 81).result(0.9f));
        Connector connector = screen.getPresenter();
        Ref.LongRef timer = new Ref.LongRef();
        timer.element = System.currentTimeMillis();
        new BoardCaptureHandler(connector.activity, connector.state, connector.onAnalyseStart, connector.onAnalyseStop,
                new PollSlowTask(connector), new PostponedInvoke(connector), connector.onResume, connector.onProvideEnd,
                connector.onStateUpdate, connector.onStoneRecognize, connector.onCountUpdate, connector.onHeatMapUpdate, timer)
                .invoke(BoardPictures.photo(640, 640, GRID, layout, 22));
    }

    @Test(timeout = 90000)
    public void theOtherAppsMovesAreSpokenAndTheRealBoardsMovesTappedIntoIt() throws Exception {
        // the user plays white on the real board against black on the other app
        PreferenceUtil.putInt(-1, "KEY_YOU_PLAY_COLOR");
        frames = folder.newFolder("frames");
        new File(StoragePaths.getLogDirectory()).mkdirs();
        int[][] layout = new int[9][9];
        layout[2][2] = 1;
        layout[6][6] = -1;
        show(layout);
        System.setProperty(ImageAnalysis.FRAMES_PROPERTY, frames.getPath());
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(BoardPictures.cornerBoxes(9, 640, 640, GRID, 0, 0, 0).result(0.9f));
        AhQConnectService service = Robolectric.setupService(AhQConnectService.class);
        ShadowAccessibilityService gestures = Shadow.extract(service);
        gestures.setCanDispatchGestures(true);
        ShadowTextToSpeech speech = shadowOf(TtsSpeaker.getTts().tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        BoardStatusController board = connected();

        // recognise: the screen and the real board show the same stones, so play starts
        tap(floating(R.id.toggle_recognise));
        waitUntil(() -> {
            screenFrame(layout);
            return SharedFlowHolder.counter.getValue() == 2;
        });
        assertEquals(View.VISIBLE, board.infoBar.getVisibility());
        assertEquals(screen.getString(R.string.black_turn), board.infoTurnView.getText().toString());

        // black plays on the other app, whose screen the capture keeps showing: the move is spoken
        // for the real board
        layout[2][6] = 1;
        waitUntil(() -> {
            screenFrame(layout);
            return "Black:G,7".equals(String.valueOf(speech.getLastSpokenText()).trim());
        });
        assertEquals(screen.getString(R.string.white_turn), board.infoTurnView.getText().toString());

        // the user puts black's stone on the real board, then plays white: that move is tapped on
        // the other app's board
        show(layout);
        waitUntil(() -> screen.getEngine().getRecord().toSgfString().contains("B[gc]"));
        assertTrue(gestures.getGesturesDispatched().isEmpty());
        layout[6][2] = -1;
        show(layout);
        waitUntil(() -> !gestures.getGesturesDispatched().isEmpty());
        RectF at = new RectF();
        gestures.getGesturesDispatched().get(0).description().getStroke(0).getPath().computeBounds(at, true);
        assertEquals("6,2", nearest(at.left, at.top));
    }

    @Test
    public void theKeepAlivePageGuidesTheBatterySettings() {
        ViewPager2 pages = screen.findViewById(R.id.view_pager);
        assertEquals(0, pages.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        TextView battery = screen.findViewById(R.id.btnIgnoreBatteryOpt);
        assertEquals(screen.getString(R.string.rt_battery_opt_enabled), battery.getText().toString());
        // optimised: the system's exemption request for this app opens
        tap(battery);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());

        // exempted: the page says so
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        tap(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.rt_battery_opt_close), battery.getText().toString());
        assertEquals(screen.getString(R.string.rt_battery_opt_close), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // the auto-start page: the phone's own settings page, with the tip for this phone
        assertEquals(screen.getString(R.string.rt_auto_start_tip_default, screen.getString(R.string.app_name)),
                ((TextView) screen.findViewById(R.id.tvAutoStartTip)).getText().toString());
    }
}
