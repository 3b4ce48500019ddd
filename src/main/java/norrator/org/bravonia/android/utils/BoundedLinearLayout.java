package norrator.org.bravonia.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The chat bubble's holder (ChatAdapter): a LinearLayout inflated from chat_bubble_*.
 */
public class BoundedLinearLayout extends LinearLayout {

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
