package norrator.org.bravonia.android.activities.bellcurve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Draws the standard normal curve over [-3.5, 3.5], shading red before the fill, purple inside it
 * and green after it.
 */
public class NormalDraw extends View {

    boolean first = true;
    double lb = -3.5, ub = 3.5;
    /**
     * Peak height of the curve, about 0.3989; heights are divided by it so the peak reaches
     * axisYLength.
     */
    double maxValue = NormalCalc.phi(0.0);
    double startFill; //Pixel where the purple fill starts; red is drawn before it
    double startFill2; //Pixel where the second purple fill starts
    double stopFill; //Pixel where the purple fill stops; green is drawn after it
    double stopFill2; //Pixel where the second purple fill stops
    int viewW; //width of canvas
    int viewH; //height of canvas
    int axisYStart; //y of the baseline of the graph
    int axisYLength;
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    double mu = 0.0;
    boolean secondFill = false;
    double sigma = 1;
    float[] pdfCurve; //normalised curve height at 100 points between lb and ub


    /**
     * viewW is still 0 here, so calcValues sets the fill bounds to 0; the first onDraw sets the
     * defaults.
     */
    public NormalDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        calcValues();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fill bounds are pixel positions and are not recomputed here, so after a resize they keep
        // their old pixels.
        viewW = w;
        viewH = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Baseline sits at 80% of the height and the peak rises 70% above it. Example viewH 1000:
        // baseline at 800, peak at 100.
        axisYStart = viewH * 8 / 10;
        axisYLength = viewH * 7 / 10;
        Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint purplePaint = new Paint();
        Paint redPaint = new Paint();
        Paint greenPaint = new Paint();

        // Defaults cover z from -1.96 to 1.96. Example viewW 700: 700 * 1.54 / 7 = 154 and 546.
        // Bounds set by getValues before the first draw are replaced here.
        if (first) {
            first = false;
            startFill = viewW * 1.54 / (ub - lb); //Default start of the purple fill
            stopFill = viewW * 5.46 / (ub - lb); //Default stop of the purple fill
        }
        purplePaint.setColor(Color.rgb(83, 73, 138));
        redPaint.setColor(Color.rgb(217, 55, 44));
        greenPaint.setColor(Color.rgb(93, 183, 93));

        // Purple is drawn first; the red and green passes then repaint the columns at startFill
        // and stopFill.
        for (int i = (int) startFill; i <= stopFill; i++) {
            double baselineY = axisYStart;
            double distance = ub - lb; //width of the plotted range
            double distanceC = (double) i;
            double distanceD = (double) viewW;
            float xPoint = (float) i;
            // Pixel i maps to z = 7 * i / viewW - 3.5; the 3.5 matches -lb only while lb is -3.5.
            // Example viewW 700, i 350: z is 0 and the line reaches the peak.
            int endP = (int) (baselineY - (NormalCalc.phi(((distance * distanceC) / distanceD) - 3.5) * axisYLength / maxValue)); //top of the curve at this pixel
            canvas.drawLine(xPoint, axisYStart, xPoint, endP, purplePaint); //draws a line for each pixel value between start and stop
        }
        for (int i = 0; i <= startFill; i++) {
            double baselineY = axisYStart;
            double distance = ub - lb; //width of the plotted range
            double distanceC = (double) i;
            double distanceD = (double) viewW;
            float xPoint = (float) i;
            int endP = (int) (baselineY - (NormalCalc.phi(((distance * distanceC) / distanceD) - 3.5) * axisYLength / maxValue)); //top of the curve at this pixel
            canvas.drawLine(xPoint, axisYStart, xPoint, endP, redPaint);
        }
        for (int i = (int) stopFill; i <= viewW; i++) {
            double baselineY = axisYStart;
            double distance = ub - lb; //width of the plotted range
            double distanceC = (double) i;
            double distanceD = (double) viewW;
            float xPoint = (float) i;
            int endP = (int) (baselineY - (NormalCalc.phi(((distance * distanceC) / distanceD) - 3.5) * axisYLength / maxValue)); //top of the curve at this pixel
            canvas.drawLine(xPoint, axisYStart, xPoint, endP, greenPaint);
        }
        // Second purple band, set only by the two-region cases of getValues.
        if (secondFill) {
            for (int i = (int) startFill2; i <= stopFill2; i++) {
                double baselineY = axisYStart;
                double distance = ub - lb; //width of the plotted range
                double distanceC = (double) i;
                double distanceD = (double) viewW;
                float xPoint = (float) i;
                int endP = (int) (baselineY - (NormalCalc.phi(((distance * distanceC) / distanceD) - 3.5) * axisYLength / maxValue)); //top of the curve at this pixel
                canvas.drawLine(xPoint, axisYStart, xPoint, endP, purplePaint); //draws a line for each pixel value between start and stop

            }
            for (int i = (int) stopFill; i <= startFill2; i++) {
                double baselineY = axisYStart;
                double distance = ub - lb; //width of the plotted range
                double distanceC = (double) i;
                double distanceD = (double) viewW;
                float xPoint = (float) i;
                int endP = (int) (baselineY - (NormalCalc.phi(((distance * distanceC) / distanceD) - 3.5) * axisYLength / maxValue)); //top of the curve at this pixel
                canvas.drawLine(xPoint, axisYStart, xPoint, endP, redPaint);
            }
            for (int i = (int) stopFill2; i <= viewW; i++) {
                double baselineY = axisYStart;
                double distance = ub - lb; //width of the plotted range
                double distanceC = (double) i;
                double distanceD = (double) viewW;
                float xPoint = (float) i;
                int endP = (int) (baselineY - (NormalCalc.phi(((distance * distanceC) / distanceD) - 3.5) * axisYLength / maxValue)); //top of the curve at this pixel
                canvas.drawLine(xPoint, axisYStart, xPoint, endP, greenPaint);
            }
        }
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(2f);

        // Outline the curve through the sampled heights
        Path p = new Path();
        // Sample i sits at x = viewW * i / 100, which is integer division. The path starts on the
        // baseline, uses quadratic segments through the samples, and ends with a straight line to
        // the right edge.
        for (int i = 0; i < pdfCurve.length; i++) {
            if (i == 0)
                p.moveTo(0, axisYStart);
            else if (i < pdfCurve.length - 1)
                p.quadTo(viewW * i / 100, axisYStart - pdfCurve[i] * axisYLength, viewW * (i + 1) / 100, axisYStart - pdfCurve[i + 1] * axisYLength);
            else
                p.lineTo(viewW, axisYStart - pdfCurve[i] * axisYLength);
        }
        // The outline is drawn last so it stays visible over the fills.
        canvas.drawPath(p, normalPaint);
    }

    /**
     * Bounds are z values on the fixed -3.5 to 3.5 scale. mu and sigma are stored but do not
     * change the drawing. Call this after layout, because every bound scales by viewW. Nothing
     * here redraws the view. A null argument throws NullPointerException on unboxing.
     */
    public void getValues(Double datamean, Double dataSD, Double LowerBound, Double UpperBound, boolean oneLeftTail, boolean oneMiddle, boolean oneRightTail, boolean one, boolean two) {
        this.mu = datamean; // the mean input
        this.sigma = dataSD; // the standard deviation input
        if (one) {
            this.secondFill = false;
            if (oneLeftTail) {
                startFill = 0;
                if (LowerBound < 3.5) {
                    // Example viewW 700, LowerBound -1: stopFill = 700 * 2.5 / 7 = 250.
                    stopFill = viewW * (LowerBound + 3.5) / (ub - lb);
                } else {
                    stopFill = viewW;
                }
            }
            if (oneMiddle) {
                if (LowerBound < 3.5) {
                    // Symmetric band from -UpperBound to UpperBound. Example UpperBound 1, viewW
                    // 700: from 250 to 450.
                    startFill = viewW * ((UpperBound * -1) + 3.5) / (ub - lb);
                    stopFill = viewW * (UpperBound + 3.5) / (ub - lb);
                } else {
                    startFill = 0;
                    stopFill = viewW;
                }
            }
            if (oneRightTail) {
                if (LowerBound > -3.5) {
                    startFill = viewW * (LowerBound + 3.5) / (ub - lb);
                } else {
                    startFill = 0;
                }
                if (UpperBound < 3.5) {
                    stopFill = viewW * (UpperBound + 3.5) / (ub - lb);
                } else {
                    stopFill = viewW;
                }
            }

        }
        // If both one and two are set, these settings run last and win. Within a group, a later
        // matching flag overrides an earlier one.
        if (two) {
            if (oneLeftTail) {
                this.secondFill = false;
                if (LowerBound > -3.5) {
                    startFill = viewW * (LowerBound + 3.5) / (ub - lb);
                } else {
                    startFill = 0;
                }
                stopFill = viewW;
            }
            if (oneMiddle) {
                // Two tails: purple from the left edge to -UpperBound and from UpperBound to the
                // right edge.
                this.secondFill = true;
                startFill = 0;
                stopFill = viewW * (UpperBound * -1 + 3.5) / (ub - lb);
                startFill2 = viewW * (UpperBound + 3.5) / (ub - lb);
                stopFill2 = viewW;
            }
            if (oneRightTail) {
                this.secondFill = true;
                startFill = 0;
                stopFill = viewW * (LowerBound + 3.5) / (ub - lb);
                startFill2 = viewW * (UpperBound + 3.5) / (ub - lb);
                stopFill2 = viewW;
            }

        }

    }

    /**
     * Samples indices 0 to 99, so z runs from -3.5 to 3.43 and 3.5 itself is never sampled. Values
     * lie in (0, 1], reaching 1 at i = 50 (z = 0).
     */
    public void calcValues() {
        //Sample the normalised pdf at 100 points between lb and ub
        double delta = (ub - lb) / 100;
        pdfCurve = new float[100];

        for (int i = 0; i < pdfCurve.length; i++) {
            pdfCurve[i] = (float) (NormalCalc.phi(lb + i * delta) / maxValue);
        }

        // From the constructor viewW is 0, so both bounds start at 0.
        startFill = viewW * 1.54 / (ub - lb); //Default start of the purple fill
        stopFill = viewW * 5.46 / (ub - lb); //Default stop of the purple fill
    }
}
