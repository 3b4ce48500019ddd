/*
 * Makes radio buttons anywhere below this layout act as one group. After inflation, watch walks
 * the view tree depth first and gives every RadioButton a listener. When a button becomes checked,
 * check records its id, unchecks the previous button by id and tells the group listener. checkedId
 * is the shared state, and -1 means none.
 */
package norrator.org.bravonia.android.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one unchecks the others.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    private int checkedId = -1;
    private OnCheckedChangeListener listener;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation ends are wired up; a button added later is not part
        // of the group.
        watch(this);
    }

    private void watch(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (isChecked) {
                            check(button.getId());
                        }
                    }
                });
                if (((RadioButton) child).isChecked()) {
                    // If several buttons are checked in the layout, the last one found in
                    // depth-first order becomes checkedId.
                    checkedId = child.getId();
                }
            } else if (child instanceof ViewGroup) {
                watch((ViewGroup) child);
            }
        }
    }

    private void check(int id) {
        // An id that is already recorded changes nothing and calls no listener.
        if (id == checkedId) {
            return;
        }
        int previous = checkedId;
        checkedId = id;
        if (previous != -1) {
            View old = findViewById(previous);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
