/*
 * Shows a dialog naming a session (grade, subject, chapter, session number and thumbnail) with OK
 * and Cancel buttons, each of which closes it and then tells an optional Callback. showDialog
 * packs the text values into the fragment's arguments, which survive recreation. The callback is a
 * plain field and can be null afterwards, hence the null checks. onCreateView reads the arguments,
 * binds the views with ButterKnife and fills them, and onDestroyView releases that binding.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import org.bravonia.norrator.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Tells the student that an earlier session must be watched first and shows that session; OK opens
 * it, Cancel leaves.
 */
public class SessionIncompleteDialogFragment extends BaseDialog {

    @BindView(R.id.root)
    View root;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvChapterInfo)
    TextView tvChapterInfo;
    @BindView(R.id.tvChapterAndSession)
    TextView tvChapterAndSession;
    @BindView(R.id.ivVideoThumbnail)
    ImageView ivVideoThumbnail;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnOk)
    TextView btnOk;

    private String message, grade, subject, chapter, thumbnail;
    private int sessionNo;
    private Callback callback;
    private Unbinder unbinder;

    public interface Callback {
        void onPositiveButtonClick();

        void onCancel();
    }

    public static void showDialog(AppCompatActivity activity, String message, String grade, String subject, int sessionNo,
                                  String chapter, String thumbnail, boolean cancelable, Callback callback) {
        SessionIncompleteDialogFragment dialog = new SessionIncompleteDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("grade", grade);
        args.putString("subject", subject);
        args.putInt("sessionNo", sessionNo);
        args.putString("chapter", chapter);
        args.putString("thumbnail", thumbnail);
        dialog.setArguments(args);
        // Kept only in memory, so a recreated dialog has no callback and its buttons then just
        // close it.
        dialog.callback = callback;
        dialog.setCancelable(cancelable);
        dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.session_incomplete_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: null text and session 0.
        if (args != null) {
            message = args.getString("message");
            grade = args.getString("grade");
            subject = args.getString("subject");
            sessionNo = args.getInt("sessionNo");
            chapter = args.getString("chapter");
            thumbnail = args.getString("thumbnail");
        }
        tvTitle.setText(message);
        // A missing grade leaves only the subject: grade "8" with subject "Maths" gives "8 |
        // Maths", but a null grade gives just "Maths".
        tvChapterInfo.setText(grade == null ? subject : grade + " | " + subject);
        // The session label is formatted first, with the number as text, and is then placed
        // together with the chapter into the combined string.
        tvChapterAndSession.setText(getString(R.string.chapter_and_session, chapter,
                getString(R.string.session_no, String.valueOf(sessionNo))));
        // The placeholder drawable is shown while the thumbnail loads.
        Glide.with(getContext()).load(thumbnail).placeholder(R.drawable.videonotavailable).into(ivVideoThumbnail);
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onPositiveButtonClick();
            }
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so the fragment keeps no references to
        // destroyed views.
        unbinder.unbind();
    }
}
