/*
 * Keeps one stack of reusable views for each view type. getRecycledView returns the most recently
 * added view of that type, or null when none is left. viewType must run from 0 to viewTypeCount
 * minus 1.
 */
package norrator.org.bravonia.android.adapters.attendanceregistertable;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {

    private Stack<View>[] views;

    public Recycler(int viewTypeCount) {
        views = new Stack[viewTypeCount];
        for(int i=0; i<viewTypeCount; i++) {
            views[i] = new Stack<>();
        }
    }

    public void addRecycledView(View v, int viewType) {
        views[viewType].push(v);
    }

    public View getRecycledView(int viewType) {
        try {
            return views[viewType].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
