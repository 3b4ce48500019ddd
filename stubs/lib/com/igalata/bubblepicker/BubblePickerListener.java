// Stand-in for Bubble-Picker's BubblePickerListener: told when a bubble is tapped on or off.
package com.igalata.bubblepicker;

import com.igalata.bubblepicker.model.PickerItem;

public interface BubblePickerListener {

    void onBubbleSelected(PickerItem item);

    void onBubbleDeselected(PickerItem item);
}
