/*
 * Shows a dialog with an optional plain title, an optional HTML message, an OK button and a close
 * button. getInstance stores the texts and both listeners in fields, and onCreateView copies them
 * into the inflated views. A null title or message hides its view. Each button gets a handler only
 * when its listener was given, and that handler dismisses the dialog before calling the listener.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

public class SubscriptionAlertDialog extends BaseDialog {

    private String title;
    private String message;
    private View.OnClickListener clickListener;
    private TextView tvTitle;
    private TextView tvMessage;
    private View btnOk;
    private ImageButton ibClose;
    /**
     * Listener for the close button. When it is null, ibClose gets no handler from this class.
     */
    private View.OnClickListener onCloseClickListener;

    public SubscriptionAlertDialog() {

    }

    /**
     * All four values are kept in fields that onCreateView reads, so they are set here before the
     * dialog is shown.
     */
    public static SubscriptionAlertDialog getInstance(String title,
                                                      String message,
                                                      View.OnClickListener clickListener,
                                                      View.OnClickListener onCloseClickListener) {
        SubscriptionAlertDialog dialog = new SubscriptionAlertDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setClickListener(clickListener);
        dialog.setOnCloseClickListener(onCloseClickListener);
        return dialog;
    }

    /**
     * This setter is private, so outside code can supply the close listener only through
     * getInstance.
     */
    private void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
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
        View view = inflater.inflate(R.layout.subscription_alert_dialog_ui, container, false);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvMessage = view.findViewById(R.id.tvMessage);
        btnOk = view.findViewById(R.id.btnOk);
        ibClose = view.findViewById(R.id.ibClose);

        setData(tvTitle, title);
        // The message is parsed as HTML, so tags such as <b> are rendered and a literal < has to
        // be written as &lt;.
        setDescription(tvMessage, message);

        if (clickListener != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so the listener runs after the dialog has
                    // started closing.
                    dismiss();
                    clickListener.onClick(v);
                }
            });
        }

        // This follows the same pattern as OK: dismiss, then notify, and only when a listener
        // exists.
        if (onCloseClickListener != null) {
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onCloseClickListener.onClick(v);
                }
            });
        }

        return view;
    }

    /**
     * Renders the message as HTML, hiding the view when the message is null.
     */
    private void setDescription(TextView tvMessage, String message) {
        if (message == null) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            // From Android N the two-argument fromHtml is used. FROM_HTML_MODE_COMPACT separates
            // block-level elements with single line breaks. Older devices only have the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvMessage.setText(Html.fromHtml(message));
            }
        }
    }

    /**
     * Plain-text counterpart of setDescription: null hides the view with GONE, and any other
     * value, including an empty string, is shown as is.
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
