/*
 * Shows a dialog with an optional title, an optional message and an OK button. getInstance stores
 * the texts and listener in fields, and onCreateView later copies them into the inflated views. A
 * text view whose value is null is hidden. The OK button gets a handler only when a listener was
 * supplied, and that handler closes the dialog before calling the listener.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

public class StudentAlertDialog extends BaseDialog {

    private String title;
    private String message;
    /**
     * When this is null, btnOk gets no click handler from this class.
     */
    private View.OnClickListener clickListener;
    private TextView tvTitle;
    private TextView tvMessage;
    private View btnOk;

    public StudentAlertDialog() {

    }

    /**
     * The values live only in fields that onCreateView reads, so they must be set before the view
     * is created.
     */
    public static StudentAlertDialog getInstance(String title,
                                                 String message,
                                                 View.OnClickListener clickListener) {
        StudentAlertDialog dialog = new StudentAlertDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setClickListener(clickListener);
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.student_alert_dialog_ui, container, false);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvMessage = view.findViewById(R.id.tvMessage);
        btnOk = view.findViewById(R.id.btnOk);

        setData(tvTitle, title);
        setData(tvMessage, message);

        if (clickListener != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs, so the listener
                    // never sees it still open.
                    dismiss();
                    clickListener.onClick(v);
                }
            });
        }

        return view;
    }

    /**
     * A null text uses GONE, so the view takes no space. An empty string stays visible and shows
     * blank.
     */
    void setData(TextView textView, String text) {
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
