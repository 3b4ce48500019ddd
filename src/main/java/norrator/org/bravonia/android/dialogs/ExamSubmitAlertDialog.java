/*
 * Shows a yes-or-no confirmation with a given title and message. Each button closes the dialog
 * before calling its listener, and a button with no listener just closes it. Title and message
 * travel in the fragment's arguments, while the two listeners are held only in fields set by
 * getInstance.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

/**
 * Asks to confirm: a title, a message, a Yes and a No button; each closes the dialog and then
 * runs its listener.
 */
public class ExamSubmitAlertDialog extends BaseDialog {

    private String title;
    private String message;
    private View.OnClickListener yesListener;
    private View.OnClickListener noListener;

    public static ExamSubmitAlertDialog getInstance(String title, String message,
                                                    View.OnClickListener yesListener, View.OnClickListener noListener) {
        ExamSubmitAlertDialog dialog = new ExamSubmitAlertDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView.
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.yesListener = yesListener;
        dialog.noListener = noListener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view this returns is not used; the layout inflated below is the content.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.exam_submit_alert_dialog, container, false);
        Bundle args = getArguments();
        // Without arguments the fields keep their earlier values, which are null on a fresh
        // instance, and the texts then show empty.
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        view.findViewById(R.id.btnYes).setOnClickListener(v -> {
            dismiss();
            if (yesListener != null) {
                yesListener.onClick(v);
            }
        });
        view.findViewById(R.id.btnNo).setOnClickListener(v -> {
            dismiss();
            if (noListener != null) {
                noListener.onClick(v);
            }
        });
        return view;
    }
}
