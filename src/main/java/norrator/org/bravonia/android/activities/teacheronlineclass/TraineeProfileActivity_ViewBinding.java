/*
 * Connects a TraineeProfileActivity to its layout. The constructor finds seven text and image
 * views by id and stores them in the activity's fields. It then attaches click handlers on four
 * views that forward to the activity's onAddNoteClick, onVideoChatClick, onTextChat and
 * onDiaryClick methods. It keeps its own references to those four clickable views so that unbind
 * can later detach their listeners and null every field it set. The layout must already be
 * inflated before construction, and unbind may run only once.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pkmmte.view.CircularImageView;

import org.bravonia.norrator.android.R;

public class TraineeProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as already cleared.
     */
    private TraineeProfileActivity target;

    /**
     * Kept only so unbind can remove the click listener. Each listener captures the activity, so a
     * listener left attached keeps the activity reachable from the view.
     */
    private View btnDiaryView;
    private View btnConnectView;
    private View btnTextChatView;
    private View diaryRowView;

    public TraineeProfileActivity_ViewBinding(TraineeProfileActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have run first
        // or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public TraineeProfileActivity_ViewBinding(final TraineeProfileActivity target, View source) {
        this.target = target;

        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircularImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvProfileName'", TextView.class);
        target.tvDob = Utils.findRequiredViewAsType(source, R.id.tvDob, "field 'tvDob'", TextView.class);
        target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobileNumber'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);

        // Each required lookup fails with the quoted description if the id is absent. The
        // debouncing listener drops a click that arrives while an earlier one is still pending.
        View view = Utils.findRequiredView(source, R.id.btnDiary, "method 'onAddNoteClick'");
        btnDiaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddNoteClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnConnect, "method 'onVideoChatClick'");
        btnConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoChatClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnTextChat, "method 'onTextChat'");
        btnTextChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextChat();
            }
        });

        // The diary row and the diary button are separate views: the button calls onAddNoteClick,
        // the row calls onDiaryClick.
        view = Utils.findRequiredView(source, R.id.viewDiary, "method 'onDiaryClick'");
        diaryRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiaryClick();
            }
        });

    }

    @Override
    public void unbind() {
        TraineeProfileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second call hit the exception above instead of calling
        // methods on views already set to null.
        this.target = null;

        target.ivProfilePic = null;
        target.tvName = null;
        target.tvProfileName = null;
        target.tvDob = null;
        target.tvMobileNumber = null;
        target.tvLocation = null;
        target.tvLanguage = null;

        btnDiaryView.setOnClickListener(null);
        btnDiaryView = null;
        btnConnectView.setOnClickListener(null);
        btnConnectView = null;
        btnTextChatView.setOnClickListener(null);
        btnTextChatView = null;

        diaryRowView.setOnClickListener(null);
        diaryRowView = null;
    }
}
