/*
 * Shows a dismissable alert with an optional title and message, an ok button and a close button,
 * each forwarding to a listener the caller supplies. getInstance stores the texts and listeners in
 * fields, and onCreateView reads them when it inflates the layout. The setters therefore take
 * effect only if called before the view is created. A null title or message hides its TextView.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

public class UpgradeNowAlertDialog extends BaseDialog {
    private String title;
    private String message;
    private TextView tvTitle;
    private TextView tvMessage;
    private ImageButton ibClose;
    private View btnOk;
    private View.OnClickListener clickListener;
    private View.OnClickListener closeClickListener;

    public static UpgradeNowAlertDialog getInstance(String title,String message, View.OnClickListener clickListener, View.OnClickListener closeClickListener) {
        UpgradeNowAlertDialog alertDialog = new UpgradeNowAlertDialog();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setClickListener(clickListener);
        alertDialog.setCloseClickListener(closeClickListener);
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

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.upgrade_alert_dialog_ui, container, false);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvMessage = view.findViewById(R.id.tvMessage);
        btnOk = view.findViewById(R.id.btnOk);
        ibClose = view.findViewById(R.id.ibClose);
        setData(tvTitle, title);
        setData(tvMessage, message);

        // With a null listener the button gets no listener here, so tapping it neither dismisses
        // the dialog nor calls back.
        if (clickListener != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested before the caller's listener runs, and the listener
                    // receives the clicked view.
                    dismiss();
                    clickListener.onClick(v);
                }
            });
        }
        // The close button follows the same rule: a null listener leaves the button inert.
        if (closeClickListener != null) {
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    closeClickListener.onClick(v);
                }
            });
        }
        return view;
    }

    /**
     * A null string hides the view with GONE so it takes no space; any other string makes it
     * visible with that text.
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
