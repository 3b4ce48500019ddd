/*
 * Connects NoteCommentActivity's annotated fields to views in its layout and routes btnSend clicks
 * to postComment, then clears all of it again in unbind. Each lookup is required, so a missing
 * view id fails at bind time with an error that names the field.
 */
package norrator.org.bravonia.android.activities.diary;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

public class NoteCommentActivity_ViewBinding implements Unbinder {
    private NoteCommentActivity target;

    private View btnSendView;

    /**
     * Binds against the activity window's decor view, so setContentView must have run first.
     */
    public NoteCommentActivity_ViewBinding(NoteCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoteCommentActivity_ViewBinding(final NoteCommentActivity target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        View view;
        // btnSend is also kept in btnSendView so unbind can remove its listener after the target's
        // fields are nulled.
        view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'postComment'");
        target.btnSend = view;
        btnSendView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
        // double tap reaches postComment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.postComment();
            }
        });
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
        target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", FrameLayout.class);
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tvReceiver, "field 'tvReceiver'", TextView.class);
        target.studentLayout = Utils.findRequiredViewAsType(source, R.id.studentLayout,
                "field 'studentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NoteCommentActivity target = this.target;
        // unbind may run only once; a second call throws because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.btnSend = null;
        target.etComment = null;
        target.swipeRefreshLayout = null;
        target.ivUser = null;
        target.tvUserName = null;
        target.tvDate = null;
        target.tvNote = null;
        target.commentContainer = null;
        target.tvReceiver = null;
        target.studentLayout = null;

        // Removing the listener stops a late click from calling postComment on an activity whose
        // views are already null.
        btnSendView.setOnClickListener(null);
        btnSendView = null;
    }
}
