/*
 * Builds the settings and screen widgets directly on the application context and checks them
 * through listener calls, field values and pixels drawn under native graphics. draw measures and
 * lays out a view at an exact size, then renders it into an ARGB bitmap, so pixel checks work
 * without an activity. The tests cover GroupButtonView built from attributes, PlusMinusEditText
 * stepping and clamping, the LocateBoardView outline, and the WinningRateChart lines around the
 * 50% line and after clearing.
 */
package cn.garlavik.aq.go.recorder.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import cn.garlavik.go.recorder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The settings and screen widgets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without measure and layout, the view has no size and draws nothing into the bitmap.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean isRed(int c) {
        // A pixel counts as red when its red channel is high and its green and blue are both low,
        // which allows for anti-aliased edges.
        return Color.red(c) > 150 && Color.green(c) < 110 && Color.blue(c) < 110;
    }

    @Test
    public void groupButtonsSelectOneByTag() {
        // The '#'-separated texts and tags make three buttons, pairing tag i with text i. The
        // first button is checked from the start, as the next assertion shows.
        GroupButtonView group = new GroupButtonView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTexts, "9x9#13x13#19x19")
                .addAttribute(R.attr.buttonTags, "9#13#19")
                .build());
        List<String> heard = new ArrayList<>();
        group.setOnCheckedChangeListener((radioGroup, tag) -> heard.add(tag));
        assertEquals("9", group.getCheckedRadioButtonTag());

        // Checking by tag is heard (the group reports it twice), and so is a tap.
        group.checkByTag("19");
        RadioButton middle = group.findViewWithTag("13");
        assertEquals("13x13", middle.getText().toString());
        middle.performClick();
        // The LinkedHashSet drops repeats but keeps first-seen order, so the doubled report
        // collapses to "19" followed by "13".
        assertEquals(Arrays.asList("19", "13"), new ArrayList<>(new LinkedHashSet<>(heard)));
        assertEquals("13", group.getCheckedRadioButtonTag());
        assertTrue(middle.isChecked());
    }

    @Test
    public void numberFieldStepsWithinItsBounds() {
        // The value starts at 1, and 1 is also the lower bound: with a step of 2, the clicks go 1
        // → 3 → 1, and a further decrease is refused.
        PlusMinusEditText field = new PlusMinusEditText(context, null);
        List<Integer> heard = new ArrayList<>();
        field.setOnNumberChanged(number -> {
            heard.add(number);
            return Unit.INSTANCE;
        });
        field.setStep(2);
        field.increaseButton.performClick();
        field.decreaseButton.performClick();
        // 1 - 2 would leave the bounds: the step is refused.
        field.decreaseButton.performClick();
        assertEquals(Arrays.asList(3, 1), heard);

        // Typed text reads within the bounds and is set so when typing is done.
        field.numberEdit.setText("0");
        // getNumber reads the typed "0" as 1, the lower bound. Nothing is reported until typing is
        // done.
        assertEquals(1, field.getNumber());
        field.numberEdit.setText("40");
        // Done rewrites the text with the clamped number and reports it: 40 stays as it is, while
        // -5 becomes 1.
        field.numberEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("40", field.numberEdit.getText().toString());
        field.numberEdit.setText("-5");
        field.numberEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1", field.numberEdit.getText().toString());
        assertEquals(Arrays.asList(3, 1, 40, 1), heard);
    }

    @Test
    public void boardOutlineFollowsItsCorners() {
        LocateBoardView view = new LocateBoardView(context, null);
        // Drawing is shifted by the padding: 10 px to the right and 20 px down.
        view.setPadding(10, 20, 0, 0);
        view.setInnerCorners(Arrays.asList(new PointF(20, 20), new PointF(180, 30), new PointF(170, 170), new PointF(30, 160)));
        Bitmap bitmap = draw(view, 200, 200);
        // Points on the edges, shifted by the padding, are red; the inside is not.
        assertTrue(isRed(bitmap.getPixel(10 + 100, 20 + 25)));
        assertTrue(isRed(bitmap.getPixel(10 + 175, 20 + 100)));
        assertTrue(isRed(bitmap.getPixel(10 + 25, 20 + 90)));
        assertTrue(!isRed(bitmap.getPixel(10 + 100, 20 + 100)));

        // With an empty corner list, no outline is drawn.
        view.setInnerCorners(new ArrayList<>());
        assertTrue(!isRed(draw(view, 200, 200).getPixel(10 + 100, 20 + 25)));
    }

    @Test
    public void winRateChartDrawsTheWinRatesAroundTheHalfLine() {
        WinningRateChart chart = new WinningRateChart(context, null);
        // Filled as the game screen does: the root at 50 for all four lines, then each move.
        chart.blackValueEntries.addAll(Arrays.asList(new Entry(0, 50), new Entry(1, 80), new Entry(3, 85)));
        chart.whiteValueEntries.addAll(Arrays.asList(new Entry(0, 50), new Entry(2, 20), new Entry(4, 15)));
        chart.blackLeadEntries.addAll(Arrays.asList(new Entry(0, 50), new Entry(1, 52)));
        chart.whiteLeadEntries.addAll(Arrays.asList(new Entry(0, 50), new Entry(2, 48)));
        chart.blackValueSet.setValues(chart.blackValueEntries);
        chart.whiteValueSet.setValues(chart.whiteValueEntries);
        chart.blackLeadSet.setValues(chart.blackLeadEntries);
        chart.whiteLeadSet.setValues(chart.whiteLeadEntries);
        chart.setData(new LineData(chart.blackValueSet, chart.whiteValueSet, chart.blackLeadSet, chart.whiteLeadSet));
        chart.notifyDataSetChanged();
        // This highlights x = 3 in the first data set, which is black's win-rate line.
        chart.highlightValue(3, 0);
        Bitmap bitmap = draw(chart, 400, 300);

        // In a column between moves 1 and 2: black's line above the red 50% line, white's below
        // (a line is two or more pixels thick, the grid lines one).
        int x = 150;
        // A value of -1 means the row has not been found yet; the scan keeps the first row that
        // matches each colour.
        int red = -1;
        int black = -1;
        int white = -1;
        // The scan starts at y = 1 so that the row above always exists. Requiring two matching
        // rows in a row skips the one-pixel grid lines.
        for (int y = 1; y < 300; y++) {
            int c = bitmap.getPixel(x, y);
            int above = bitmap.getPixel(x, y - 1);
            if (isRed(c) && red < 0) {
                red = y;
            } else if (Color.red(c) < 40 && Color.red(above) < 40 && black < 0) {
                black = y;
            } else if (Color.blue(c) > 230 && Color.blue(above) > 230 && white < 0) {
                white = y;
            }
        }
        // A smaller y is higher on screen, so black's line sits above the red line and white's
        // below it.
        assertTrue(black > 0 && black < red && red < white);

        // clear removes the data, and the chart drawn afterwards has no red anywhere in that
        // column.
        chart.clear();
        assertNull(chart.getData());
        Bitmap empty = draw(chart, 400, 300);
        for (int y = 0; y < 300; y++) {
            assertTrue(!isRed(empty.getPixel(x, y)));
        }
    }
}
