// Stand-in for MPAndroidChart's PieChart: a view that draws its data as colored arcs, an optional hole and center text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The legend and description are stored but never drawn in this stub, whereas MPAndroidChart
     * draws both while they are enabled.
     */
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private CharSequence centerText;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private boolean usePercentValues;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** The pie is not turned by touch here, so there is nothing to switch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** The pie is drawn whole at once, without a sweep. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The pie is drawn whole at once, without a sweep. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** At wrap_content the pie is a plain 100 dp square (or less, if less is offered), not all that is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(100);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * This stub draws no entry labels and does not highlight a slice on tap, unlike
     * MPAndroidChart, which does both by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Null data still leaves the hole and center text drawn over an empty pie here, whereas
        // MPAndroidChart draws its no-data text and nothing else.
        PieDataSet set = data == null ? null : data.getDataSet();
        List<PieEntry> entries = set == null ? null : set.getEntries();
        float sum = 0;
        if (entries != null) {
            for (PieEntry entry : entries) {
                sum += Math.abs(entry.getValue());
            }
        }
        if (sum > 0) {
            float angle = 270f;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getValue()) / sum * 360f;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, paint);
                angle += sweep;
            }
            if (set.isDrawValuesEnabled()) {
                drawValues(canvas, set, entries, sum, cx, cy, radius);
            }
        }

        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        if (centerText != null && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, List<PieEntry> entries, float sum,
                            float cx, float cy, float radius) {
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float angle = 270f;
        for (PieEntry entry : entries) {
            float sweep = Math.abs(entry.getValue()) / sum * 360f;
            float value = usePercentValues ? entry.getValue() / sum * 100f : entry.getValue();
            String text = set.getValueFormatter() != null
                    ? set.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            double middle = Math.toRadians(angle + sweep / 2f);
            float textRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2f : radius * 0.7f;
            canvas.drawText(text, cx + (float) (textRadius * Math.cos(middle)),
                    cy + (float) (textRadius * Math.sin(middle)), paint);
            angle += sweep;
        }
    }
}
