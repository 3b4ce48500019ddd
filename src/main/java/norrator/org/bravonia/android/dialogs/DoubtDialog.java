/*
 * Lets a student write a question or a teacher write an answer, and returns the text through a
 * Callback. The public showDialog helpers build the dialog with the private factories and show it
 * on the activity's support FragmentManager. onCreateView binds the views with ButterKnife and
 * adapts them to type, and onDestroyView releases the binding. Submitting empty text shows an
 * error in tvError that depends on the role; any other text is passed on and the dialog is
 * dismissed.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.bravonia.norrator.android.R;

public class DoubtDialog extends BaseDialog {

    /**
     * Values for type; any other value leaves the layout as inflated.
     */
    public static final int STUDENT = 1;
    public static final int TEACHER = 2;
    private static final String TAG = "WriteCommentDialog";
    /**
     * Created in onCreateView and released in onDestroyView, so the bound views are usable only
     * between those two calls.
     */
    Unbinder unbinder;

    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.etNote)
    EditText etNote;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.asked_by_section)
    View askedBySection;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private Callback callback;
    private String question;
    private String name;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setName(String name) { this.name = name; }

    /**
     * Leaves name null; only the TEACHER layout displays a name.
     */
    private static DoubtDialog getInstance(String question, int type, Callback callback) {
        DoubtDialog dialog = new DoubtDialog();
        dialog.setType(type);
        dialog.setCallback(callback);
        dialog.setQuestion(question);
        return dialog;
    }

    private static DoubtDialog getInstance(String question, String name, int type, Callback callback) {
        DoubtDialog dialog = new DoubtDialog();
        dialog.setType(type);
        dialog.setCallback(callback);
        dialog.setQuestion(question);
        dialog.setName(name);
        return dialog;
    }

    public static DoubtDialog showDialog(FragmentActivity context, String question, int type, Callback callback) {
        DoubtDialog dialog = getInstance(question, type, callback);
        // dialog.getTag() is still null before show, so the dialog is added without a tag.
        dialog.show(context.getSupportFragmentManager(), dialog.getTag());
        return dialog;
    }

    public static DoubtDialog showDialog(FragmentActivity context, String question, String name, int type, Callback callback) {
        DoubtDialog dialog = getInstance(question, name, type, callback);
        dialog.show(context.getSupportFragmentManager(), dialog.getTag());
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.write_doubt_dialog_view,container,false);
        unbinder = ButterKnife.bind(this,view);
        switch (type){
            case STUDENT:
                askedBySection.setVisibility(View.GONE);
                break;
            // The teacher form shows the question as the title, the asker's name, and a hint
            // asking for an answer.
            case TEACHER:
                askedBySection.setVisibility(View.VISIBLE);
                tvTitle.setText(question);
                tvName.setText(name);
                etNote.setHint(getString(R.string.write_your_answer));
                break;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Null hides the error label; any other message shows it.
     */
    private void setError(String msg){
        if (msg == null){
            tvError.setVisibility(View.GONE);
        }else{
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(msg);
        }
    }

    @OnClick({R.id.btnCancel, R.id.btnOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel notifies the callback if there is one, then always closes.
                if (callback != null) callback.onCancel();
                dismiss();
                break;
            case R.id.btnOk:
                String comment = etNote.getText().toString();
                boolean isValid = true;
                // Only a fully empty string fails, so whitespace-only text is accepted. TEACHER
                // gets the answer error, and every other type gets the question error.
                if (comment.isEmpty()){
                    isValid = false;
                    if (type == TEACHER){
                        setError(getString(R.string.answer_cant_be_empty));
                    }else{
                        setError(getString(R.string.question_cant_be_empty));
                    }

                }
                // A missing callback still dismisses, and the text is dropped.
                if (isValid){
                    if (callback != null) callback.onSubmit(comment);
                    dismiss();
                }
                break;
        }
    }

    public interface Callback {
        void onSubmit(String comment);
        void onCancel();
    }

}
