// Stand-in for Bubble-Picker's BubblePicker: shows the adapter's items as round tappable bubbles in a column.
package com.igalata.bubblepicker.rendering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igalata.bubblepicker.BubblePickerListener;
import com.igalata.bubblepicker.adapter.BubblePickerAdapter;
import com.igalata.bubblepicker.model.PickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, which draws floating bubbles with OpenGL and physics, this one lays
 * them out as plain TextViews in a vertical column.
 */
public class BubblePicker extends LinearLayout {

    private final List<PickerItem> items = new ArrayList<>();
    private BubblePickerAdapter adapter;
    private BubblePickerListener listener;
    private int bubbleSize = 50;
    private int maxSelectedCount = Integer.MAX_VALUE;

    public BubblePicker(Context context) {
        super(context);
        init();
    }

    public BubblePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** Bubbles are built at once from the adapter; null clears them. */
    public void setAdapter(BubblePickerAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void setListener(BubblePickerListener listener) {
        this.listener = listener;
    }

    /** 1 (small) to 100 (large); resizes the bubbles shown. */
    public void setBubbleSize(int size) {
        bubbleSize = Math.max(1, Math.min(100, size));
        showItems();
    }

    public void setMaxSelectedCount(int count) {
        maxSelectedCount = count;
    }

    /** Bubbles are always laid out centered, without a settling animation. */
    public void setCenterImmediately(boolean centerImmediately) {
    }

    /** Nothing runs between onPause and onResume: the bubbles are plain views. */
    public void onResume() {
    }

    public void onPause() {
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void showItems() {
        removeAllViews();
        items.clear();
        if (adapter == null) {
            return;
        }
        int diameter = dp(40 + bubbleSize * 2);
        for (int i = 0; i < adapter.getTotalCount(); i++) {
            final PickerItem item = adapter.getItem(i);
            items.add(item);
            TextView bubble = new TextView(getContext());
            bubble.setText(item.getTitle());
            bubble.setTextColor(item.getTextColor());
            bubble.setGravity(Gravity.CENTER);
            bubble.setMinWidth(diameter);
            bubble.setMinHeight(diameter);
            bubble.setPadding(dp(8), dp(8), dp(8), dp(8));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleTapped(item);
                }
            });
            addView(bubble, params);
        }
        refreshBubbles();
    }

    private void onBubbleTapped(PickerItem item) {
        if (item.isSelected()) {
            item.setSelected(false);
            if (listener != null) {
                listener.onBubbleDeselected(item);
            }
        } else {
            int selected = 0;
            for (PickerItem each : items) {
                if (each.isSelected()) {
                    selected++;
                }
            }
            if (selected >= maxSelectedCount) {
                return;
            }
            item.setSelected(true);
            if (listener != null) {
                listener.onBubbleSelected(item);
            }
        }
        // The listener may have changed the item's selection.
        refreshBubbles();
    }

    private void refreshBubbles() {
        for (int i = 0; i < getChildCount() && i < items.size(); i++) {
            PickerItem item = items.get(i);
            GradientDrawable background;
            if (item.getGradient() != null) {
                background = item.getGradient().toDrawable();
            } else {
                background = new GradientDrawable();
                background.setShape(GradientDrawable.OVAL);
                background.setColor(Color.GRAY);
            }
            if (item.isSelected()) {
                // Selection shows as an outline in the text color, where the library instead grows
                // the selected bubble.
                background.setStroke(dp(3), item.getTextColor());
            }
            View bubble = getChildAt(i);
            bubble.setBackground(background);
            bubble.setSelected(item.isSelected());
        }
    }
}
