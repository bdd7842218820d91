/*
 * Builds a Connector over a test activity, with callbacks that count resumes and collect each
 * Movement. BoardCaptureHandler instances made from the Connector's own fields stand in for its
 * poll and are handed drawn frames. One test binds MediaProjectionService and checks that a frame
 * drawn on its reader is taken by the Connector's poll. The other checks that frames become moves
 * only while the Connector is enabled.
 */
package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.view.Surface;

import app.core.PreferenceUtil;
import app.go.Point;
import app.go.Stone;
import cn.garlavik.go.recorder.R;
import cn.garlavik.projection.service.MediaProjectionConnection;
import cn.garlavik.projection.service.MediaProjectionService;
import cn.garlavik.projection.service.ProjectionFrames;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen recognition: the capture service's frames and the Connector's recognition into moves. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecognitionTest {
    private final PointF[][] grid = BoardPictures.grid(9, new PointF(70, 50), new PointF(590, 90), new PointF(570, 600), new PointF(50, 560));
    /**
     * Every Movement the Connector reports during one test goes here, in order.
     */
    private final List<Movement> moves = new CopyOnWriteArrayList<>();
    /**
     * This counts calls to the Connector's resume callback; the first recognised frame is expected
     * to make exactly one.
     */
    private final AtomicInteger resumed = new AtomicInteger();
    private Connector connector;

    @After
    public void stop() {
        if (connector != null) {
            connector.setEnabled(false);
        }
        ProjectionFrames.projectionService = null;
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(null);
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(null);
    }

    /**
     * This runs each task at once on the calling thread. It is passed for both task runners, so
     * the Connector's work finishes before the call that started it returns.
     */
    private static final Function1<Function0<Unit>, Unit> RUN = task -> {
        task.invoke();
        return Unit.INSTANCE;
    };

    private Connector connector() {
        // The board size is set before the activity is built, so both the activity and the
        // Connector see a 9x9 board.
        PreferenceUtil.putInt(9, "KEY_BOARD_SIZE");
        AhQRecorderTest.Screen screen = Robolectric.buildActivity(AhQRecorderTest.Screen.class).setup().get();
        return new Connector(screen, RUN, RUN, () -> {
            resumed.incrementAndGet();
            return Unit.INSTANCE;
        }, movement -> {
            moves.add((Movement) movement);
            return Unit.INSTANCE;
        }, step -> Unit.INSTANCE);
    }

    /** A screen frame handed to the capture's handler, as the Connector's poll hands it on (ScreenCaptureAction). */
    private void capture(int[][] layout) {
        Bitmap frame = BoardPictures.photo(640, 640, grid, layout, 22);
        PicodetPool.INSTANCE.getPrimaryDetector().setResult(BoardPictures.cornerBoxes(9, 640, 640, grid, 0, 0, 0).result(0.9f));
        PicodetPool.INSTANCE.getSecondaryDetector().setResult(BoardPictures.stoneBoxes(9, layout, 70, 81).result(0.9f));
        PicodetPool.INSTANCE.getTertiaryDetector().setResult(null);
        // The handler receives the current time in this holder.
        Ref.LongRef timer = new Ref.LongRef();
        timer.element = System.currentTimeMillis();
        new BoardCaptureHandler(connector.activity, connector.state, connector.onAnalyseStart, connector.onAnalyseStop,
                new PollSlowTask(connector), new PostponedInvoke(connector), connector.onResume, connector.onProvideEnd,
                connector.onStateUpdate, connector.onStoneRecognize, connector.onCountUpdate, connector.onHeatMapUpdate, timer)
                .invoke(frame);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms give 10 s of looper time before the final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // the Connector's polls wait on the Android clock, which runs as the main looper idles
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Stone stone(int color, int x, int y) {
        Stone s = new Stone();
        s.color = (byte) color;
        s.point = new Point(x, y);
        return s;
    }

    /**
     * The capture service, bound through its connection, is the frame source; a frame drawn on its
     * ImageReader is flagged for the next capture, which the Connector's poll takes (on this host
     * the reader's image carries no pixel planes, so the capture ends in its error path and the
     * polling goes on). The service shows the Connector's notification in the foreground.
     */
    @Test(timeout = 30000)
    public void theCaptureServiceFlagsItsFramesForThePoll() throws Exception {
        MediaProjectionService service = Robolectric.buildService(MediaProjectionService.class).create().get();
        // Connecting the binder from onBind publishes the service in the static
        // ProjectionFrames.projectionService, which the assertion checks.
        new MediaProjectionConnection().onServiceConnected(new ComponentName(service, MediaProjectionService.class), service.onBind(new Intent()));
        assertSame(service, ProjectionFrames.projectionService);
        service.createImageReader();
        Surface surface = service.imageReader.getSurface();
        // Posting one empty canvas to the reader's surface makes a frame. Idling the main looper
        // delivers it, and the service's running flag is then set.
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.running.get());

        connector = connector();
        // The notification is built from the Connector. It must carry the service-start text and
        // be marked ongoing.
        service.setNotificationProvider(new ServiceNotification(connector));
        Notification notification = service.getNotificationProvider().getNotification();
        service.startForeground(10086, notification);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_start), shadowOf(notification).getContentText());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        connector.setEnabled(true);
        // Once enabled, the Connector's poll takes the flagged frame and running drops back to
        // false. The Connector's state is expected to have both flagOne and running set.
        waitUntil(() -> !service.running.get());
        assertTrue(connector.state.flagOne);
        assertTrue(connector.state.running);
    }

    /** Screen frames go through corner finding and recognition into moves; disabled, frames are dropped. */
    @Test(timeout = 30000)
    public void screenFramesBecomeMovesWhileEnabled() throws Exception {
        connector = connector();
        connector.setEnabled(true);
        int[][] layout = new int[9][9];
        layout[2][2] = 1;
        layout[6][6] = -1;
        capture(layout);
        // The first frame with a board yields one resume and one Movement that places both stones
        // as setup: black at (2,2), white at (6,6).
        assertEquals(1, resumed.get());
        assertEquals(1, moves.size());
        assertEquals(Arrays.asList(stone(1, 2, 2), stone(-1, 6, 6)), moves.get(0).placeStones);

        // layout[2][6] is row 2, column 6, so the move is stone(1, 6, 2). After the repeated frame
        // it is also written into the overlay's game as ;B[gc].
        layout[2][6] = 1;
        capture(layout);
        Thread.sleep(300);
        capture(layout);
        assertEquals(2, moves.size());
        assertEquals(Arrays.asList(stone(1, 6, 2)), moves.get(1).playStones);
        assertTrue(connector.state.overlay.gameController.game.toSgfString().contains(";B[gc]"));

        // Disabling clears the state's points and stops running. The white stone added afterwards,
        // fed twice like a real move, still leaves only two moves.
        connector.setEnabled(false);
        assertTrue(connector.state.points.isEmpty());
        layout[6][2] = -1;
        capture(layout);
        Thread.sleep(300);
        capture(layout);
        assertEquals(2, moves.size());
        assertFalse(connector.state.running);
    }
}
