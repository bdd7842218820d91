/*
 * Builds a four-move game through the game controller, tagging each move node with V and L
 * properties, then asks a GameFragment hosted in SgfListTest.Host to draw the win-rate chart with
 * the third move as current. The chart splits entries by colour: each series starts with an entry
 * at x 0, then has one entry for each move of that colour at its move number. The chart's private
 * highlight field is read by reflection to find the highlighted x.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;

import app.go.Point;
import app.recorder.GameController;
import app.sgf.SgfNode;
import cn.garlavik.aq.go.recorder.util.widget.WinningRateChart;
import cn.garlavik.go.recorder.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The board tab's win-rate chart for a recorded game: one point a move, the current move highlighted. */
@RunWith(RobolectricTestRunner.class)
public class WinRateChartTest {
    /**
     * Joins the x values with spaces, so a series reads as a short string such as 0.0 1.0 3.0.
     */
    private static String xs(List<Entry> entries) {
        StringBuilder out = new StringBuilder();
        for (Entry e : entries) {
            out.append(e.getX()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void recordedMovesArePlacedByTheirNumbersAndTheCurrentOneIsHighlighted() throws Exception {
        SgfListTest.Host host = Robolectric.buildActivity(SgfListTest.Host.class).setup().get();
        GameFragment fragment = new GameFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.view_pager, fragment).commitNow();
        app.game.GameController record = new GameController().gameController;
        // four recorded moves, each with the win rate and lead the analysis writes (ReportSink)
        int[][] moves = {{3, 3}, {15, 15}, {3, 15}, {15, 3}};
        for (int i = 0; i < moves.length; i++) {
            // Even i is black, so black plays moves 1 and 3 and white moves 2 and 4; V runs 0.5,
            // 0.6, 0.7, 0.8 and L runs 0 to 3.
            record.placeStone(new Point(moves[i][0], moves[i][1]), i % 2 == 0);
            record.currentNode.addProperty("V", String.valueOf(0.5 + 0.1 * i));
            record.currentNode.addProperty("L", String.valueOf(i));
        }
        // The parent of the last node is move 3, the move to highlight.
        SgfNode third = record.currentNode.getParent();
        fragment.updateWinningRateChart(record.game, third);

        WinningRateChart chart = fragment.winningRateChart;
        assertEquals("0.0 1.0 3.0", xs(chart.blackValueEntries));
        assertEquals("0.0 2.0 4.0", xs(chart.whiteValueEntries));
        assertEquals("0.0 1.0 3.0", xs(chart.blackLeadEntries));
        assertEquals("0.0 2.0 4.0", xs(chart.whiteLeadEntries));
        // Black's entry 2 is move 3 with V 0.7, drawn as 70, so the chart shows the win rate as a
        // percentage.
        assertEquals(70f, chart.blackValueEntries.get(2).getY(), 0.01f);
        Field highlighted = LineChart.class.getDeclaredField("mHighlightX");
        highlighted.setAccessible(true);
        assertEquals(3f, highlighted.getFloat(chart), 0f);
    }
}
