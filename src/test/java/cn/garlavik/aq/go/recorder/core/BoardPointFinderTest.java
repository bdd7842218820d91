/*
 * Checks that BoardPointFinder turns an engine move into a tap on a board located on screen, sent
 * as an accessibility gesture through AhQConnectService. The shadow service is set to accept
 * gestures and records each dispatch, so the test can read where each stroke lies. Worked numbers:
 * the board spans 720 px over 18 gaps of 40 px. D is column 3 counting from 0, and row 16 of 19 is
 * row 3 from the top. The point is therefore (100 + 3×40, 300 + 3×40) = (220, 420).
 */
package cn.garlavik.aq.go.recorder.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import app.analysis.AnalysisMove;
import app.storage.AppStorage;
import cn.garlavik.go.recorder.CoordsLogCallback;
import cn.garlavik.go.recorder.IgnoreCoordsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;

@RunWith(RobolectricTestRunner.class)
public class BoardPointFinderTest {

    /**
     * Sets only the colour and the vertex string, which is all accept needs here.
     */
    private static AnalysisMove move(int color, String vertex) {
        AnalysisMove move = new AnalysisMove();
        move.color = color;
        move.coordinate = vertex;
        return move;
    }

    /**
     * A 19x19 board on screen from (100, 300) to (820, 1020), lines 40 px apart: the engine's
     * D16 for the side the user plays is tapped at column 3, row 3 (a tap, then a tap or a press
     * by tap mode); a move of the other side is not played.
     */
    @Test
    public void tapsTheMoveAtItsPointOnTheScreenBoard() {
        AhQConnectService service = Robolectric.setupService(AhQConnectService.class);
        ShadowAccessibilityService shadow = Shadow.extract(service);
        shadow.setCanDispatchGestures(true);
        ArrayList<PointF> corners = new ArrayList<>(Arrays.asList(
                new PointF(100, 300), new PointF(820, 300), new PointF(820, 1020), new PointF(100, 1020)));
        BoardPointFinder finder = new BoardPointFinder();
        // The user's colour comes from AppStorage; its negation stands for the other side.
        int you = AppStorage.getCurrentColor();

        // For the other side's move, accept returns false and no gesture is dispatched.
        assertFalse(finder.accept(corners, 19, move(-you, "D16"), CoordsLogCallback.INSTANCE, IgnoreCoordsCallback.INSTANCE));
        assertTrue(shadow.getGesturesDispatched().isEmpty());

        assertTrue(finder.accept(corners, 19, move(you, "D16"), CoordsLogCallback.INSTANCE, IgnoreCoordsCallback.INSTANCE));
        // After the first accepted move, one screen point is cached per intersection: 19 × 19 =
        // 361.
        assertEquals(361, finder.cachedPoints.size());
        List<ShadowAccessibilityService.GestureDispatch> taps = shadow.getGesturesDispatched();
        assertEquals(2, taps.size());
        for (ShadowAccessibilityService.GestureDispatch tap : taps) {
            RectF at = new RectF();
            // The left and top of the stroke path's bounds give the tap's position on screen.
            tap.description().getStroke(0).getPath().computeBounds(at, true);
            assertEquals(220f, at.left, 0.01f);
            assertEquals(420f, at.top, 0.01f);
        }
    }
}
