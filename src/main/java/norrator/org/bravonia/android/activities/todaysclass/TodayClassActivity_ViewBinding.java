/*
 * Connects TodayClassActivity's package-visible view fields to the views with matching ids, and
 * releases them again. The constructors look up each required view under a root view, by default
 * the window's decor view, and assign it to the activity. unbind nulls every field and may be
 * called only once.
 */
package norrator.org.bravonia.android.activities.todaysclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class TodayClassActivity_ViewBinding implements Unbinder {
    private TodayClassActivity target;

    public TodayClassActivity_ViewBinding(TodayClassActivity target) {
        // The decor view is the root of the whole window, so every id set by setContentView can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    public TodayClassActivity_ViewBinding(TodayClassActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is of another type, and
        // the quoted field name appears in the exception message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);



        // The circles are kept as plain View, so no cast is needed.
        target.releasedSessionCircle = Utils.findRequiredView(source,R.id.released_session_circle,"field 'releasedSessionCircle'");
        target.attendedSessionCircle = Utils.findRequiredView(source,R.id.attended_session_circle,"field 'attendedSessionCircle'");
        target.nestedScrollView = Utils.findRequiredViewAsType(source,R.id.nestedScroll,"field 'nestedScrollView'", NestedScrollView.class);
        target.bottom_bar = Utils.findRequiredViewAsType(source,R.id.bottom_bar,"field 'bottom_bar'", LinearLayout.class);
        target.banner = Utils.findRequiredViewAsType(source,R.id.banner,"field 'banner'", ImageView.class);
        target.tvBatchTitle = Utils.findRequiredViewAsType(source, R.id.tvBatch, "field 'tvBatchTitle'", TextView.class);
        target.invisibleLayout = Utils.findRequiredViewAsType(source, R.id.invisibleLayout, "field 'invisibleLayout'", LinearLayout.class);


    }

    @Override
    public void unbind() {
        TodayClassActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.releasedSessionCircle = null;
        target.attendedSessionCircle = null;
        target.nestedScrollView = null;
        target.bottom_bar = null;
        target.banner = null;
        target.tvBatchTitle = null;
        target.invisibleLayout = null;


    }
}
