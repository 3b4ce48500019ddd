/*
 * Shows a dialog for typing a note and reports ok or cancel through a Callback. show creates the
 * dialog, stores the callback and shows it on the activity's support fragment manager.
 * onCreateView inflates the layout and binds the annotated fields and the click handler, and
 * onDestroyView releases that binding. On ok an empty note shows an error and keeps the dialog
 * open; otherwise the note goes to the callback and the dialog closes.
 */
package norrator.org.bravonia.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.bravonia.norrator.android.R;

public class WriteCommentDialog extends BaseDialog {
    private static final String TAG = "WriteCommentDialog";

    /**
     * These fields are filled by the binding made in onCreateView and set back to null when it is
     * released, so they are usable only while the view exists.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etNote)
    EditText etNote;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.root)
    FrameLayout root;
    Unbinder unbinder;

    Callback callback;

    public interface Callback {
        void onSubmit(String comment);

        void onCancel();
    }

    public WriteCommentDialog() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private static WriteCommentDialog getInstance(Context context, Callback callback) {
        WriteCommentDialog dialog = new WriteCommentDialog();
        dialog.setCallback(callback);
        return dialog;
    }

    /**
     * The tag passed is the dialog's own tag, read before the dialog has been added, so
     * Fragment.getTag returns null here.
     */
    public static WriteCommentDialog show(AppCompatActivity context, Callback callback) {
        WriteCommentDialog dialog = getInstance(context, callback);
        dialog.show(context.getSupportFragmentManager(), dialog.getTag());
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.write_note_dialog_view, container, false);
        // Creates the matching view binding, which looks up each annotated field and wires both
        // buttons to onViewClicked; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners. A second unbind on the same binding throws,
        // so each onCreateView must pair with exactly one onDestroyView.
        unbinder.unbind();
    }

    private void setError(String message) {
        if (message == null)
            tvError.setVisibility(View.GONE);
        else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(message);
        }

    }


    @OnClick({R.id.btnCancel, R.id.btnOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // The callback is optional; the dialog is dismissed whether or not one is set.
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.btnOk:
                String note = etNote.getText().toString();
                // Only an empty string is rejected, so text made only of whitespace passes. Once
                // shown, the error stays visible after later edits, because nothing here hides it.
                if (note.isEmpty())
                    setError(getString(R.string.note_cant_be_empty));
                else {
                    if (callback != null)
                        callback.onSubmit(note);
                    dismiss();
                }
                break;
        }
    }
}
