/*
 * A MPAndroidChart line chart set up to plot black and white value and lead series on a 0–100
 * scale. The constructor configures touch handling, an x axis starting at 0 along the bottom, and
 * two y axes fixed to 0–100. The right axis also gets a red limit line at 50. It then builds four
 * LineDataSets over the entry lists, all bound to the right axis; the lead sets are dashed and
 * cannot be highlighted. A list of SgfNode objects is kept alongside and exposed through
 * getGameNodes.
 */
package cn.garlavik.aq.go.recorder.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import cn.garlavik.go.recorder.R;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import app.sgf.SgfNode;

import java.util.ArrayList;

public class WinningRateChart extends LineChart {

    /**
     * Each of these lists backs one of the four LineDataSets built in the constructor.
     */
    public final ArrayList<Entry> blackValueEntries = new ArrayList<>();
    public final ArrayList<Entry> whiteValueEntries = new ArrayList<>();
    public final ArrayList<Entry> blackLeadEntries = new ArrayList<>();
    public final ArrayList<Entry> whiteLeadEntries = new ArrayList<>();

    public final LineDataSet blackValueSet;
    public final LineDataSet whiteValueSet;
    public final LineDataSet blackLeadSet;
    public final LineDataSet whiteLeadSet;

    /**
     * getGameNodes returns this live list, not a copy, so callers change it directly.
     */
    public final ArrayList<SgfNode> gameNodes = new ArrayList<>();

    public WinningRateChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Dragging and pinch-zoom are allowed. Highlighting follows taps only, so a drag pans the
        // chart without moving the highlight.
        setTouchEnabled(true);
        setDragEnabled(true);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(true);
        setScaleEnabled(true);
        setPinchZoom(true);
        setBackgroundColor(Color.GRAY); // set the background color

        // Hides the description text and the legend; the series are told apart only by color and
        // dash style.
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);

        // X轴
        XAxis xAxis = getXAxis();
        xAxis.removeAllLimitLines();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGridColor(Color.BLACK);
        // Dashed vertical grid lines: 10 px drawn, 10 px gap, no phase offset.
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps the first and last x labels inside the chart instead of clipping them at the
        // edges.
        xAxis.setAvoidFirstLastClipping(true);

        // Asks for about 10 labels without forcing that count. Granularity 1 keeps labels on whole
        // steps when zoomed in, so a visible range of 3 to 5 shows 3, 4, 5 rather than 3.5.
        xAxis.setLabelCount(10, false);
        xAxis.setGranularity(1f);

        // 左边的Y轴
        YAxis leftYAxis = getAxisLeft();
        leftYAxis.removeAllLimitLines();
        leftYAxis.setTextColor(Color.BLACK);
        // No horizontal grid from the left axis; the right axis supplies the dashed horizontal
        // grid instead.
        leftYAxis.setDrawGridLines(false);
        // Fixed bounds stop the left axis from autoscaling to the data, keeping it aligned with
        // the right axis's 0–100 scale.
        leftYAxis.setAxisMaximum(100f);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setDrawZeroLine(true);

        leftYAxis.setLabelCount(10, false);
        leftYAxis.setGranularity(1f);

        // 右边的Y轴
        YAxis rightYAxis = getAxisRight();
        rightYAxis.removeAllLimitLines();
        rightYAxis.setTextColor(Color.BLACK);
        rightYAxis.setGridColor(Color.BLACK);
        rightYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYAxis.setAxisMaximum(100f);
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setDrawZeroLine(true);

        rightYAxis.setLabelCount(10, false);
        rightYAxis.setGranularity(1f);

        // 50%的限制线
        LimitLine limitLine = new LimitLine(50f, "");
        // An empty-label line at 50 on the right axis marks the even point for the series plotted
        // against that axis.
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setLineColor(Color.RED);
        limitLine.setLineWidth(1f);
        rightYAxis.addLimitLine(limitLine);

        blackValueSet = new LineDataSet(blackValueEntries, "Black value");
        // Bound to the right axis, so values are read against its grid and the 50 limit line.
        blackValueSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        blackValueSet.disableDashedLine();
        blackValueSet.setColor(Color.BLACK);
        // Color of the crosshair drawn when a point on this set is tapped.
        blackValueSet.setHighLightColor(Color.rgb(244, 117, 117));
        // Draws plain lines with no circle markers at the data points.
        blackValueSet.setDrawCircles(false);
        blackValueSet.setDrawCircleHole(false);

        whiteValueSet = new LineDataSet(whiteValueEntries, "White value");
        whiteValueSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        whiteValueSet.disableDashedLine();
        whiteValueSet.setColor(Color.WHITE);
        whiteValueSet.setHighLightColor(Color.rgb(244, 117, 117));
        whiteValueSet.setDrawCircles(false);
        whiteValueSet.setDrawCircleHole(false);

        // The lead sets repeat the value-set setup, take no highlight and are dashed 10 on, 10 off.
        // Black and white sets differ only in label and color.
        blackLeadSet = new LineDataSet(blackLeadEntries, "Black lead");
        blackLeadSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        blackLeadSet.disableDashedLine();
        blackLeadSet.setColor(Color.BLACK);
        blackLeadSet.setHighLightColor(Color.rgb(244, 117, 117));
        blackLeadSet.setDrawCircles(false);
        blackLeadSet.setDrawCircleHole(false);
        blackLeadSet.setHighlightEnabled(false);
        blackLeadSet.enableDashedLine(10f, 10f, 0f);

        whiteLeadSet = new LineDataSet(whiteLeadEntries, "White lead");
        whiteLeadSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        whiteLeadSet.disableDashedLine();
        whiteLeadSet.setColor(Color.WHITE);
        whiteLeadSet.setHighLightColor(Color.rgb(244, 117, 117));
        whiteLeadSet.setDrawCircles(false);
        whiteLeadSet.setDrawCircleHole(false);
        whiteLeadSet.setHighlightEnabled(false);
        whiteLeadSet.enableDashedLine(10f, 10f, 0f);

        // Message the chart shows while it has no data to plot.
        setNoDataText(getContext().getString(R.string.empty_tip_winning_chart));

        // Requests a redraw so the settings above take effect on screen.
        invalidate();
    }

    public ArrayList<SgfNode> getGameNodes() {
        return gameNodes;
    }
}
