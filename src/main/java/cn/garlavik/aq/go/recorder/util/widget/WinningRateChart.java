package cn.garlavik.aq.go.recorder.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import b5.c_2;

import c5.g_2;
import c5.i_2;

import cn.garlavik.go.recorder.R;

import d5.f_2;
import d5.h_2;

import app.sgf.SgfNode;

import java.util.ArrayList;

/**
 * Chart of winning rate and lead for black and white, with a 50% line on the right Y axis.
 */
public class WinningRateChart extends c_2 {

    /**
     * Each of these lists backs one of the four h_2 sets built in the constructor.
     */
    public final ArrayList<f_2> blackValueEntries = new ArrayList<>();
    public final ArrayList<f_2> whiteValueEntries = new ArrayList<>();
    public final ArrayList<f_2> blackLeadEntries = new ArrayList<>();
    public final ArrayList<f_2> whiteLeadEntries = new ArrayList<>();

    public final h_2 blackValueSet;
    public final h_2 whiteValueSet;
    public final h_2 blackLeadSet;
    public final h_2 whiteLeadSet;

    /**
     * Handed out live by getGameNodes(). This class only holds the list and never fills it.
     */
    public final ArrayList<SgfNode> gameNodes = new ArrayList<>();

    public WinningRateChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTouchEnabled(true);
        setDragEnabled(true);
        setHighlightPerDragEnabled(false);
        setHighlightPerTapEnabled(true);
        setScaleEnabled(true);
        setPinchZoom(true);
        setBackgroundColor(Color.GRAY); // set the background color

        getDescription().a = false;
        getLegend().a = false;

        // X轴
        c5.h_2 xAxis = getXAxis();
        xAxis.a();
        xAxis.e = Color.BLACK;
        xAxis.g = Color.BLACK;
        // Dash pattern of 10px drawn and 10px gap, starting at phase 0.
        xAxis.u = new DashPathEffect(new float[]{10f, 10f}, 0f);
        xAxis.z = true;
        xAxis.C = 0f;
        xAxis.D = Math.abs(xAxis.B - 0f);
        xAxis.G = c5.h_2.a_2.BOTTOM;
        xAxis.F = true;

        xAxis.n = 10;
        xAxis.q = false;
        xAxis.o = 1f;
        xAxis.p = true;

        // 左边的Y轴
        i_2 leftYAxis = getAxisLeft();
        leftYAxis.a();
        leftYAxis.e = Color.BLACK;
        leftYAxis.r = false;
        leftYAxis.A = true;
        leftYAxis.B = 100f;
        // D is derived from B and C, so it is computed again below once C is set to 0. With B =
        // 100 and C = 0, that gives D = 100.
        leftYAxis.D = Math.abs(leftYAxis.B - leftYAxis.C);
        leftYAxis.z = true;
        leftYAxis.C = 0f;
        leftYAxis.D = Math.abs(leftYAxis.B - 0f);
        leftYAxis.G = true;

        leftYAxis.n = 10;
        leftYAxis.q = false;
        leftYAxis.o = 1f;
        leftYAxis.p = true;

        // 右边的Y轴
        i_2 rightYAxis = getAxisRight();
        rightYAxis.a();
        rightYAxis.e = Color.BLACK;
        rightYAxis.g = Color.BLACK;
        rightYAxis.u = new DashPathEffect(new float[]{10f, 10f}, 0f);
        rightYAxis.A = true;
        rightYAxis.B = 100f;
        rightYAxis.D = Math.abs(rightYAxis.B - rightYAxis.C);
        rightYAxis.z = true;
        rightYAxis.C = 0f;
        rightYAxis.D = Math.abs(rightYAxis.B - 0f);
        rightYAxis.G = true;

        rightYAxis.n = 10;
        rightYAxis.q = false;
        rightYAxis.o = 1f;
        rightYAxis.p = true;

        // 50%的限制线
        g_2 limitLine = new g_2();
        limitLine.f = 0f;
        limitLine.g = 2f;
        limitLine.h = Color.rgb(237, 91, 91);
        limitLine.i = Paint.Style.FILL_AND_STROKE;
        limitLine.k = g_2.a_2.RIGHT_TOP;
        // These assignments replace the f, h and g values set just above. The line ends with f =
        // 50f, h = Color.RED and g = k5.f_2.c(1f).
        limitLine.f = 50f;
        limitLine.j = "";
        limitLine.h = Color.RED;
        limitLine.g = k5.f_2.c(1f);
        rightYAxis.v.add(limitLine);
        // This only logs. The line stays on the axis even past six entries.
        if (rightYAxis.v.size() > 6) {
            Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
        }

        blackValueSet = new h_2("Black value", blackValueEntries);
        blackValueSet.d = i_2.a_2.RIGHT;
        blackValueSet.f0();
        blackValueSet.b0(Color.BLACK);
        blackValueSet.t = Color.rgb(244, 117, 117);
        blackValueSet.F = false;
        blackValueSet.G = false;

        whiteValueSet = new h_2("White value", whiteValueEntries);
        whiteValueSet.d = i_2.a_2.RIGHT;
        whiteValueSet.f0();
        whiteValueSet.b0(Color.WHITE);
        whiteValueSet.t = Color.rgb(244, 117, 117);
        whiteValueSet.F = false;
        whiteValueSet.G = false;

        // The lead sets repeat the value-set setup and add j = false plus a dash of 10 on, 10 off.
        // Black and white sets differ only in label and color.
        blackLeadSet = new h_2("Black lead", blackLeadEntries);
        blackLeadSet.d = i_2.a_2.RIGHT;
        blackLeadSet.f0();
        blackLeadSet.b0(Color.BLACK);
        blackLeadSet.t = Color.rgb(244, 117, 117);
        blackLeadSet.F = false;
        blackLeadSet.G = false;
        blackLeadSet.j = false;
        blackLeadSet.E = new DashPathEffect(new float[]{10f, 10f}, 0f);

        whiteLeadSet = new h_2("White lead", whiteLeadEntries);
        whiteLeadSet.d = i_2.a_2.RIGHT;
        whiteLeadSet.f0();
        whiteLeadSet.b0(Color.WHITE);
        whiteLeadSet.t = Color.rgb(244, 117, 117);
        whiteLeadSet.F = false;
        whiteLeadSet.G = false;
        whiteLeadSet.j = false;
        whiteLeadSet.E = new DashPathEffect(new float[]{10f, 10f}, 0f);

        // Text shown while the chart holds no data, taken from a string resource.
        setNoDataText(getContext().getString(R.string.empty_tip_winning_chart));

        // Requests a redraw with the settings applied above.
        invalidate();
    }

    public ArrayList<SgfNode> getGameNodes() {
        return gameNodes;
    }
}
