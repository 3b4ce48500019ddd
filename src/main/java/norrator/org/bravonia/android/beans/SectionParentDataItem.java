/*
 * Pairs a section name with its list of child rows through plain getters and setters. The list is
 * stored by reference, not copied, so later changes to the caller's list show in this item. It
 * stays null until setChildDataItems is called.
 */
package norrator.org.bravonia.android.beans;

import java.util.ArrayList;

/**
 * A section row of the collapsible program preview, with its content rows.
 */
public class SectionParentDataItem {
    private String parentName;
    private ArrayList<SectionChildDataItem> childDataItems;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public ArrayList<SectionChildDataItem> getChildDataItems() {
        return childDataItems;
    }

    public void setChildDataItems(ArrayList<SectionChildDataItem> childDataItems) {
        this.childDataItems = childDataItems;
    }
}
