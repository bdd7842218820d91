// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not on Maven Central): a line
// chart that holds its data and axes and draws them plainly (grid, axis labels, limit lines, the
// lines and the highlighted x). It has no touch gestures: the touch switches are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    /**
     * onDraw draws neither the description nor the legend; MPAndroidChart draws both by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private float mHighlightX = Float.NaN;
    private int mHighlightDataSet = -1;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mHighlightPerTapEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlightX = Float.NaN;
        notifyDataSetChanged();
        invalidate();
    }

    /** Takes in data changed after setData. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    /** Highlights the value at x of one data set (a vertical line in its highlight colour). */
    public void highlightValue(float x, int dataSetIndex) {
        mHighlightX = x;
        mHighlightDataSet = dataSetIndex;
        invalidate();
    }

    /** Drops the data and the highlight. */
    public void clear() {
        mData = null;
        mHighlightX = Float.NaN;
        mHighlightDataSet = -1;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(dp(10f));
        mPaint.setPathEffect(null);
        // MPAndroidChart shows the no-data text only while the data is null; here data without
        // entries shows it as well.
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // The side margins fit a three-digit label, where MPAndroidChart measures the widest label
        // it will draw.
        float labelWidth = mPaint.measureText("100") + dp(6f);
        mContent.set(mAxisLeft.isEnabled() ? labelWidth : dp(4f), dp(8f),
                getWidth() - (mAxisRight.isEnabled() ? labelWidth : dp(4f)),
                getHeight() - (mXAxis.isEnabled() ? dp(16f) : dp(4f)));
        float[] xRange = range(mXAxis, mData.getXMin(), mData.getXMax());
        drawXAxis(canvas, xRange);
        drawYAxis(canvas, mAxisLeft, yRange(mAxisLeft), true);
        drawYAxis(canvas, mAxisRight, yRange(mAxisRight), false);
        for (ILineDataSet set : mData.getDataSets()) {
            drawLine(canvas, set, xRange, yRange(set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight));
        }
        ILineDataSet highlighted = mData.getDataSetByIndex(mHighlightDataSet);
        if (!Float.isNaN(mHighlightX) && highlighted != null && highlighted.isHighlightEnabled()) {
            // Only a vertical line at the given x is drawn; MPAndroidChart moves to the nearest
            // entry and by default also draws a horizontal line through it.
            float x = toX(mHighlightX, xRange);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(highlighted.getHighLightColor());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private float[] yRange(YAxis axis) {
        // Both axes span the y range of all the data, with no padding, where MPAndroidChart uses
        // each axis's own data sets and adds 10% above and below by default.
        return range(axis, mData.getYMin(), mData.getYMax());
    }

    private static float[] range(AxisBase axis, float dataMin, float dataMax) {
        float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : dataMin;
        float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dataMax;
        // A zero span only raises the maximum by one; MPAndroidChart widens it by one at each end.
        if (!(max > min)) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private float toX(float value, float[] range) {
        return mContent.left + (value - range[0]) / (range[1] - range[0]) * mContent.width();
    }

    private float toY(float value, float[] range) {
        return mContent.bottom - (value - range[0]) / (range[1] - range[0]) * mContent.height();
    }

    /** About labelCount round steps over the range, none finer than the granularity. */
    private static float step(AxisBase axis, float[] range) {
        float raw = (range[1] - range[0]) / axis.getLabelCount();
        if (axis.isGranularityEnabled()) {
            raw = Math.max(raw, axis.getGranularity());
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        return (float) ((normal > 5 ? 10 : normal > 2 ? 5 : normal > 1 ? 2 : 1) * magnitude);
    }

    private static String label(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    private void drawXAxis(Canvas canvas, float[] range) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float step = step(mXAxis, range);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = (float) Math.ceil(range[0] / step) * step; v <= range[1]; v += step) {
            float x = toX(v, range);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1f);
                mPaint.setColor(mXAxis.getGridColor());
                mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContent.top : mContent.bottom + dp(12f);
            canvas.drawText(label(v), x, labelY, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float step = step(axis, range);
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v = (float) Math.ceil(range[0] / step) * step; v <= range[1]; v += step) {
            float y = toY(v, range);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1f);
                mPaint.setColor(axis.getGridColor());
                mPaint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mPaint.setPathEffect(null);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(axis.getTextColor());
                canvas.drawText(label(v), left ? mContent.left - dp(3f) : mContent.right + dp(3f), y + dp(3f), mPaint);
            }
        }
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawZeroLineEnabled() && range[0] <= 0 && 0 <= range[1]) {
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(axis.getZeroLineColor());
            canvas.drawLine(mContent.left, toY(0, range), mContent.right, toY(0, range), mPaint);
        }
        // Limit lines are drawn before the data lines, so beneath them, and without labels;
        // MPAndroidChart by default draws them over the data, with any label set on them.
        for (LimitLine line : axis.getLimitLines()) {
            mPaint.setStrokeWidth(line.getLineWidth());
            mPaint.setColor(line.getLineColor());
            float y = toY(line.getLimit(), range);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set, float[] xRange, float[] yRange) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = toX(e.getX(), xRange);
            float y = toY(e.getY(), yRange);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth());
        mPaint.setColor(set.getColor());
        mPaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(path, mPaint);
        mPaint.setPathEffect(null);
        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            // Circles are solid 4dp discs in the line colour; MPAndroidChart's default is an 8dp
            // circle with a hole.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(toX(e.getX(), xRange), toY(e.getY(), yRange), dp(4f), mPaint);
            }
        }
    }
}
