/*
 * Shows an error alert with an optional title and message and one ok button. getInstance stores
 * the texts and the listener, onCreateView inflates the video error layout and applies them, and a
 * null title or message hides its view. Values must be set before the view is created, since they
 * are read only there.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

public class VideoErrorAlertDialog extends BaseDialog {
    private String title;
    private String message;
    private TextView tvTitle;
    private TextView tvMessage;
    private View btnOk;
    private View.OnClickListener clickListener;

    public static VideoErrorAlertDialog getInstance(String title, String message, View.OnClickListener clickListener) {
        VideoErrorAlertDialog alertDialog = new VideoErrorAlertDialog();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setClickListener(clickListener);
        return alertDialog;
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
        View view = inflater.inflate(R.layout.video_error_alert_dialog_ui, container, false);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvMessage = view.findViewById(R.id.tvMessage);
        btnOk = view.findViewById(R.id.btnOk);
        setData(tvTitle, title);
        setData(tvMessage, message);

        // Without a listener the ok button does nothing, and the dialog stays open until it is
        // dismissed some other way.
        if (clickListener != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested first, then the caller's listener receives the
                    // clicked view.
                    dismiss();
                    clickListener.onClick(v);
                }
            });
        }
        return view;
    }

    /**
     * Hides the view when data is null; otherwise shows it and sets the text.
     */
    void setData(TextView tv, String data) {
        if (data == null)
            tv.setVisibility(View.GONE);
        else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(data);
        }
    }

}
