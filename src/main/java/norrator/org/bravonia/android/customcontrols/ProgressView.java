/*
 * Draws two overlapping horizontal bars in parentFrameLayout for two counts as shares of a total,
 * with markers at the bar ends, count badges, a total label and optional texts. Drawing waits for
 * the first global layout, because bar widths come from the frame's measured width.
 * isLayoutInfalted, set by setValues, stops the layout listener, setText and both setCounts
 * overloads from drawing again. After the first draw only setChild clears that flag and redraws.
 * Each draw swaps out only its own two bar views, which topBar and bottomBar track, and leaves the
 * frame's other children in place.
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

public class ProgressView extends RelativeLayout {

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
    private boolean onGlobalLayoutCalled = false;
    private String topText;
    private String bottomText;
    /**
     * Set by setValues and cleared only by setChild. While it is set, the stored values are
     * updated without being drawn.
     */
    private boolean isLayoutInfalted = false;
    private Context context;
    private int TopTextColor = topColor;
    /**
     * The bar views added last, so the next draw removes exactly these from parentFrameLayout
     * before adding new ones.
     */
    private View topBar;
    private View bottomBar;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.progress_view, this, true);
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



        // Fires on every layout pass; the flag check leaves drawing after the first one to
        // setChild.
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


    public void setCounts(int totalCount, int topCount, int bottomCount) {
        this.totalCount = totalCount;
        this.topCount = topCount;
        this.bottomCount = bottomCount;
        // Before layout, the listener draws these values. After the first draw they are stored but
        // not shown until setChild runs.
        if (onGlobalLayoutCalled && !isLayoutInfalted)
            setValues();


    }


    public void setCounts(int totalCount, int topCount) {
        // A bottom count of -1 means there is no bottom value: it gets 0 percent and its badge is
        // hidden.
        setCounts(totalCount, topCount, -1);
    }


    public void setText(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
        if (onGlobalLayoutCalled && !isLayoutInfalted)
            setValues();

    }

    public void setCounts(int totalCount, int topCount, int bottomCount, int topColor, int bottomColor, int TopTextColor) {
        this.totalCount = totalCount;
        this.topCount = topCount;
        this.bottomCount = bottomCount;
        this.TopTextColor = TopTextColor;
        // A color of -1 keeps the current bar color, so opaque white cannot be set here;
        // TopTextColor is replaced on every call.
        if (topColor != -1)
            this.topColor = topColor;
        if (bottomColor != -1)
            this.bottomColor = bottomColor;
        if (onGlobalLayoutCalled && !isLayoutInfalted)
            setValues();
    }

    /**
     * Same as the six-argument setCounts, but it clears the drawn flag so new values are drawn
     * once layout has happened. Bars from the earlier draw are replaced in parentFrameLayout.
     */
    public void setChild(int totalCount, int topCount, int bottomCount, int topColor, int bottomColor, int TopTextColor) {
        this.totalCount = totalCount;
        this.topCount = topCount;
        this.bottomCount = bottomCount;
        this.TopTextColor = TopTextColor;
        if (topColor != -1)
            this.topColor = topColor;
        if (bottomColor != -1)
            this.bottomColor = bottomColor;
        isLayoutInfalted = false;
        if (onGlobalLayoutCalled == true && isLayoutInfalted == false)
            setValues();
    }

    private void setValues() {
        isLayoutInfalted = true;
        // With totalCount 0, a zero count casts NaN to 0 and a positive count casts infinity to
        // Integer.MAX_VALUE.
        if (this.topCount == -1)
            topPercent = 0;
        else
            topPercent = (int) (((float) topCount / (float) totalCount) * 100);

        if (this.bottomCount == -1)
            bottomPercent = 0;
        else
            bottomPercent = (int) (((float) bottomCount / (float) totalCount) * 100);

        // A -1 bottom count is still written as "-1"; setBottomView hides that badge.
        tvTotalCount.setText(String.valueOf(totalCount));
        tvTopCount.setText(String.valueOf(topCount));
        tvBottomCount.setText(String.valueOf(bottomCount));

        // Later FrameLayout children draw on top, so the larger bar goes first and the smaller
        // stays visible; ties put the top bar underneath.
        if (topPercent >= bottomPercent) {
            setTopView();
            setBottomView();
        } else {
            setBottomView();
            setTopView();
        }

    }

    void setTopView() {

        // 40 percent of a 500px frame gives a 200px bar, 100px tall.
        int layoutWidth = (int) (parentFrameLayout.getWidth() * ((float) topPercent / 100));
        int parentHolderLeft = parentHolder.getLeft();

        // Only the previous top bar is removed. Because setValues re-adds both bars in size order,
        // the larger bar again ends up underneath.
        if (topBar != null)
            parentFrameLayout.removeView(topBar);
        View view = new View(context);
        topBar = view;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(layoutWidth, 100);
        view.setLayoutParams(lp);
        parentFrameLayout.addView(view);

        int pointerViewWidth = pointerViewTop.getWidth();
        int markerWidh = marker.getWidth();
        // Centers the marker on the bar end from the frame's left: a left of 16, a bar of 200 and
        // a marker 20 wide give 206.
        int markerMargin = (parentFrameLayout.getLeft() + layoutWidth) - (markerWidh / 2);
        Log.d(TAG, "setTopView: marker margin" +markerMargin +"\n"+" layout width:"+layoutWidth);
        // A negative offset shifts the whole pointer container left instead of the marker.
        if (markerMargin < 0 ) {
            ViewGroup.LayoutParams layoutParams = pointerViewTop.getLayoutParams();
            if (layoutWidth == 0)
                ((LinearLayout.LayoutParams) layoutParams).setMargins(markerMargin, 0, 0, 0);
            else
                ((LinearLayout.LayoutParams) layoutParams).setMargins(markerMargin, 0, 0, 0);
        }else{
        ViewGroup.LayoutParams markerParams = marker.getLayoutParams();
            ((LinearLayout.LayoutParams) markerParams).setMargins(markerMargin,0,0,0);
        }
        view.setBackgroundColor(topColor);
        tvTop.setTextColor(TopTextColor);
        // The top badge takes TopTextColor, while the bottom side uses its bar color.
        tvTopCount.getBackground().setColorFilter(TopTextColor, PorterDuff.Mode.SRC_IN);

        // A null text keeps the current label, and an empty one hides it; nothing here shows it
        // again.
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

        if (bottomBar != null)
            parentFrameLayout.removeView(bottomBar);
        View view = new View(context);
        bottomBar = view;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(layoutWidth, 100);
        view.setLayoutParams(lp);
        parentFrameLayout.addView(view);
        int pointerViewWidth = pointerViewBottom.getWidth();
        int markerWidth = markerBottom.getWidth();
        int markerMargin = (parentFrameLayout.getLeft() + layoutWidth) - (markerWidth / 2);
        Log.d(TAG, "setBottomView: marker margin:" + markerMargin + "\n"+" view width" +view.getWidth());
        if (markerMargin<0){
            ViewGroup.LayoutParams layoutParams = pointerViewBottom.getLayoutParams();
            if (layoutWidth ==0)
                ((LinearLayout.LayoutParams)layoutParams).setMargins(markerMargin,0,0,0);
            else
                ((LinearLayout.LayoutParams)layoutParams).setMargins(markerMargin,0,0,0);

        }else{
            ViewGroup.LayoutParams markerParmas = markerBottom.getLayoutParams();
            ((LinearLayout.LayoutParams) markerParmas).setMargins(markerMargin,0,0,0);
        }
        // Visibility is set both ways, so a badge hidden for -1 returns when setChild later passes
        // a real bottom count.
        if (this.bottomCount == -1)
            tvBottomCount.setVisibility(GONE);
        else
            tvBottomCount.setVisibility(VISIBLE);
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
