/*
 * Draws two overlapping horizontal bars inside parentFrameLayout, one for each of two counts as a
 * share of a total, and places a marker at each bar's end with count badges and labels. The
 * constructor inflates the layout and looks up the child views. Drawing waits for the first global
 * layout, because bar widths come from the frame's measured width. Counts, colors and texts are
 * stored in fields, and the layout listener or a setter then calls setValues. Two flags decide
 * when drawing happens: onGlobalLayoutCalled (layout has happened) and isLayoutInfalted (a draw
 * has run).
 */
package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.utils.TextUtils;

public class MyClassProgressView extends RelativeLayout {

    private static final String TAG = "ProgressView";
    private final View parentHolder;
    private final TextView tvTopCount;
    private final View marker;
    private final TextView tvBottomCount;
    private final View markerBottom;
    private final TextView tvTotalCount;
    private final FrameLayout parentFrameLayout;
    private final LinearLayout pointerViewTop;
    private final LinearLayout pointerViewBottom;
    private final TextView tvTop;
    private final TextView tvBottom;
    private int totalCount = 0;
    private int topCount = 0;
    private int bottomCount = 0;
    private int topPercent;
    private int bottomPercent;
    private int topColor = Color.parseColor("#4e437f");
    private int bottomColor = Color.parseColor("#9287bf");
    /**
     * Set by the layout listener and never cleared. Setters draw immediately only once it is true,
     * since before layout getWidth() on the frame returns 0.
     */
    private boolean onGlobalLayoutCalled = false;
    private String topText;
    private String bottomText;
    /**
     * Set by setValues and never cleared here, so the layout listener and setText draw at most
     * once; the count setters redraw whether or not it is set.
     */
    private boolean isLayoutInfalted = false;
    private Context context;
    /**
     * Text and badge color for the top side. It starts equal to the default top bar color because
     * field initializers run in order.
     */
    private int TopTextColor = topColor;

    public MyClassProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, the layout's roots become children of this view; the casts below
        // expect child 0 and child 1 to be LinearLayouts.
        inflater.inflate(R.layout.my_class_progress_view, this, true);
        LinearLayout parent = (LinearLayout) getChildAt(0);
        LinearLayout childAt = (LinearLayout) getChildAt(1);


        parentFrameLayout = parent.findViewById(R.id.parentFrameLayout);
        parentHolder = parent.findViewById(R.id.parentHolder);

        tvTopCount = parent.findViewById(R.id.tvTopCount);

        pointerViewTop = parent.findViewById(R.id.pointer_view);
        marker = parent.findViewById(R.id.marker);
        tvTop = parent.findViewById(R.id.tvTop);
        tvBottom = parent.findViewById(R.id.tvBottom);
        tvBottomCount = parent.findViewById(R.id.tvBottomCount);
        pointerViewBottom = parent.findViewById(R.id.pointer_view2);
        markerBottom = parent.findViewById(R.id.marker2);
        tvTotalCount = childAt.findViewById(R.id.tvTotalCount);




        // The listener stays registered and fires on every layout pass; the flag check limits it
        // to the first draw.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onGlobalLayoutCalled = true;
                        if (!isLayoutInfalted)
                            setValues();
                    }
                });
    }


    /**
     * Draws at once if layout has happened, so a row bound again shows its new counts. Before
     * layout, the listener draws these values.
     */
    public void setCounts(int totalCount, int topCount, int bottomCount) {
        this.totalCount = totalCount;
        this.topCount = topCount;
        this.bottomCount = bottomCount;
        if (onGlobalLayoutCalled)
            setValues();


    }


    public void setCounts(int totalCount, int topCount) {
        // A bottom count of -1 means there is no bottom value: setValues gives it 0 percent and
        // setBottomView hides its badge.
        setCounts(totalCount, topCount, -1);
    }


    public void setText(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
        // This only draws if nothing has been drawn yet, so texts set after the first draw show
        // only on the next setCounts call.
        if (onGlobalLayoutCalled && !isLayoutInfalted)
            setValues();

    }

    /**
     * A bar color of -1 keeps the current color, so opaque white (-1 as an int) can't be set here.
     * TopTextColor is always stored and stays the default top bar color if only the other overloads are used.
     */
    public void setCounts(int totalCount, int topCount, int bottomCount, int topColor, int bottomColor, int TopTextColor) {
        this.totalCount = totalCount;
        this.topCount = topCount;
        this.bottomCount = bottomCount;
        this.TopTextColor = TopTextColor;
        if (topColor != -1)
            this.topColor = topColor;
        if (bottomColor != -1)
            this.bottomColor = bottomColor;
        if (onGlobalLayoutCalled)
            setValues();
    }

    /**
     * This is flagged as drawn before any work, so later layout passes don't draw again; the bars
     * drawn before are removed first. Percents truncate: 7 of 9 gives 77.7, stored as 77. A count
     * of -1 gives 0.
     */
    private void setValues() {
        isLayoutInfalted = true;
        parentFrameLayout.removeAllViews();
        // With totalCount 0, a zero count gives NaN, which casts to 0; a positive count gives
        // infinity, which casts to Integer.MAX_VALUE.
        if (this.topCount == -1)
            topPercent = 0;
        else
            topPercent = (int) (((float) topCount / (float) totalCount) * 100);

        if (this.bottomCount == -1)
            bottomPercent = 0;
        else
            bottomPercent = (int) (((float) bottomCount / (float) totalCount) * 100);

        tvTopCount.setText(String.valueOf(topCount));
        tvBottomCount.setText(String.valueOf(bottomCount));

        // Later children of a FrameLayout draw on top, so the larger bar is added first and the
        // smaller one stays visible over it; equal percents put the top bar underneath.
        if (topPercent >= bottomPercent) {
            setTopView();
            setBottomView();
        } else {
            setBottomView();
            setTopView();
        }

    }

    void setTopView() {

        // The bar width is that percent of the frame's current width: 40 percent of 500px gives
        // 200px, at a fixed height of 100px.
        int layoutWidth = (int) (parentFrameLayout.getWidth() * ((float) topPercent / 100));
        int parentHolderLeft = parentHolder.getLeft();

        View view = new View(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(layoutWidth, 100);
        view.setLayoutParams(lp);
        parentFrameLayout.addView(view);

        int pointerViewWidth = pointerViewTop.getWidth();
        int markerWidh = marker.getWidth();
        // Centers the marker on the bar's end, measured from the frame's left: a left of 16, a bar
        // of 200 and a marker 20 wide give 16 + 200 - 10 = 206.
        int markerMargin = (parentFrameLayout.getLeft() + layoutWidth) - (markerWidh / 2);
        Log.d(TAG, "setTopView: marker margin" + markerMargin + "\n" + " layout width:" + layoutWidth);
        // A negative offset goes on the whole pointer container's left margin instead of the
        // marker's.
        if (markerMargin < 0) {
            ViewGroup.LayoutParams layoutParams = pointerViewTop.getLayoutParams();
            if (layoutWidth == 0)
                ((LinearLayout.LayoutParams) layoutParams).setMargins(markerMargin, 0, 0, 0);
            else
                ((LinearLayout.LayoutParams) layoutParams).setMargins(markerMargin, 0, 0, 0);
        } else {
            ViewGroup.LayoutParams markerParams = marker.getLayoutParams();
            ((LinearLayout.LayoutParams) markerParams).setMargins(markerMargin, 0, 0, 0);
        }
        view.setBackgroundColor(topColor);
        tvTop.setTextColor(TopTextColor);
        // The top badge is tinted with TopTextColor, not the bar color; the bottom side uses its
        // bar color for both.
        tvTopCount.getBackground().setColorFilter(TopTextColor, PorterDuff.Mode.SRC_IN);

        // A null text keeps the layout's own text, and an empty one hides the label; nothing here
        // makes it visible again.
        if (this.topText != null) {
            if (TextUtils.isEmpty(topText))
                tvTop.setVisibility(GONE);
            else
                tvTop.setText(this.topText);
        }


    }

    void setBottomView() {


        int layoutWidth = (int) (parentFrameLayout.getWidth() * ((float) bottomPercent / 100));
        int parentHolderRight = parentHolder.getRight();

        View view = new View(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(layoutWidth, 100);
        view.setLayoutParams(lp);
        parentFrameLayout.addView(view);
        int pointerViewWidth = pointerViewBottom.getWidth();
        int markerWidth = markerBottom.getWidth();
        int markerMargin = (parentFrameLayout.getLeft() + layoutWidth) - (markerWidth / 2);
        Log.d(TAG, "setBottomView: marker margin:" + markerMargin + "\n" + " view width" + view.getWidth());
        if (markerMargin < 0) {
            ViewGroup.LayoutParams layoutParams = pointerViewBottom.getLayoutParams();
            if (layoutWidth == 0)
                ((LinearLayout.LayoutParams) layoutParams).setMargins(markerMargin, 0, 0, 0);
            else
                ((LinearLayout.LayoutParams) layoutParams).setMargins(markerMargin, 0, 0, 0);

        } else {
            ViewGroup.LayoutParams markerParmas = markerBottom.getLayoutParams();
            ((LinearLayout.LayoutParams) markerParmas).setMargins(markerMargin, 0, 0, 0);
        }
        // The badge hidden for -1 is never made visible again in this class.
        if (this.bottomCount == -1)
            tvBottomCount.setVisibility(GONE);
        view.setBackgroundColor(bottomColor);
        tvBottom.setTextColor(bottomColor);
        tvBottomCount.getBackground().setColorFilter(bottomColor, PorterDuff.Mode.SRC_IN);

        if (this.bottomText != null) {
            if (TextUtils.isEmpty(bottomText))
                tvBottom.setVisibility(GONE);
            else
                tvBottom.setText(this.bottomText);
        }
    }

}
