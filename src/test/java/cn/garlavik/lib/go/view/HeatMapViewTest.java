/*
 * Lays a BoardView and a HeatMapView over each other in a FrameLayout, gives the heat map three
 * engine candidates (two on points, one pass) and draws the stack into a 600-pixel square bitmap.
 * The test then checks the visit counts the heat map keeps per point. It also finds the mean
 * position of the yellow and the green pixels with centre and maps each back to a board point
 * through board.pointAt.
 */
package cn.garlavik.lib.go.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import app.analysis.AnalysisMove;
import app.go.Point;

import cn.garlavik.lib.go.board.BoardView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The engine's candidates as a heat map over the board, as the game screen stacks the two. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeatMapViewTest {
    /**
     * Both measure specs are exact and FrameLayout gives children added without layout params
     * MATCH_PARENT, so the board and the heat map each cover the same 600 by 600 area.
     */
    private static final int SIZE = 600;

    /**
     * Visits go into playouts and the winrate into value; the policy is the same 0.2 for every
     * candidate.
     */
    private static AnalysisMove move(String vertex, int visits, float winrate) {
        AnalysisMove move = new AnalysisMove();
        move.coordinate = vertex;
        move.playouts = visits;
        move.value = winrate;
        move.policy = 0.2f;
        return move;
    }

    @Test
    public void showsTheCandidatesOnTheirBoardPoints() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout stack = new FrameLayout(context);
        BoardView board = new BoardView(context);
        HeatMapView heatMap = new HeatMapView(context, null);
        stack.addView(board);
        stack.addView(heatMap);
        heatMap.setHeatMapStyle(1);
        heatMap.setHeatMap(Arrays.asList(move("Q16", 120, 0.55f), move("D4", 60, 0.45f), move("pass", 10, 0.3f)));
        stack.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        stack.draw(new Canvas(bitmap));

        // Visits only where the engine looked; the pass has no point.
        assertEquals(120, heatMap.visitCounts[3 * 19 + 15]);
        assertEquals(60, heatMap.visitCounts[15 * 19 + 3]);
        // 120 + 60 = 180, so the pass's 10 visits are counted nowhere.
        assertEquals(180, Arrays.stream(heatMap.visitCounts).sum());
        // The best move is the yellow one, the others green; each lies on its own board point.
        assertEquals(new Point(15, 3), board.pointAt(centre(bitmap, true)[0], centre(bitmap, true)[1]));
        assertEquals(new Point(3, 15), board.pointAt(centre(bitmap, false)[0], centre(bitmap, false)[1]));
    }

    /** The mean position of the yellow (or green) heat-map pixels. */
    private static float[] centre(Bitmap bitmap, boolean yellow) {
        // A pixel counts when green is above 200 and blue below 120; yellow then needs red above
        // 200, green needs red below 180. For example, (220, 230, 50) is yellow, (100, 230, 50) is
        // green and (190, 230, 50) is neither.
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                boolean green = Color.green(c) > 200 && Color.blue(c) < 120;
                if (green && (Color.red(c) > 200) == yellow && (yellow || Color.red(c) < 180)) {
                    sumX += x;
                    sumY += y;
                    count++;
                }
            }
        }
        // Fewer than 21 matching pixels fail here, before a mean of a few stray pixels, or a
        // division by zero, could be returned.
        assertTrue(count > 20);
        return new float[]{sumX / count, sumY / count};
    }
}
