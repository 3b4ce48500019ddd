/*
 * Shows a simple alert with an optional title, an optional message and an OK view, set up through
 * getInstance before display. onCreateView hides each text view whose string is null, using
 * setData, and wires OK only when a listener was given.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.bravonia.norrator.android.R;

public class ChildAlertDialog extends BaseDialog {

    private TextView tvTitle, tvMessage;
    private View btnOk;
    private String title,message;
    private View.OnClickListener clickListener;

    public static ChildAlertDialog getInstance(String title, String message, View.OnClickListener listener){
        ChildAlertDialog dialog = new ChildAlertDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setClickListener(listener);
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.child_alert_dialog_ui,container,false);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMessage = view.findViewById(R.id.tvMessage);
        btnOk = view.findViewById(R.id.btnOk);
        setData(tvTitle, title);
        setData(tvMessage, message);

        // Without a listener the OK view gets no click handler, so tapping it does not dismiss the
        // dialog.
        if (clickListener!=null){
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then forwards the click with the OK view as its argument.
                    dismiss();
                    clickListener.onClick(v);
                }
            });
        }

        return view;
    }

    /**
     * Null hides the view; any other string, an empty one included, shows it and restores its
     * visibility in case it was hidden before.
     */
    void setData(TextView textView, String text){
        if (text==null) textView.setVisibility(View.GONE);
        else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
