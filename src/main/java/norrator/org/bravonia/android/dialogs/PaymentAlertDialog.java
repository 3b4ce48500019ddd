/*
 * Shows a title, a message and Pay and Cancel buttons in a dialog. The strings and the pay
 * listener are fields set by getInstance, not arguments, so they exist only on this instance.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

/**
 * Tells that a subscription is needed; Pay now closes it and runs the listener (which opens the
 * fees screen), Cancel only closes it.
 */
public class PaymentAlertDialog extends BaseDialog {

    private String title;
    private String message;
    private View.OnClickListener payListener;

    public static PaymentAlertDialog getInstance(String title, String message, View.OnClickListener payListener) {
        PaymentAlertDialog dialog = new PaymentAlertDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.payListener = payListener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by the base class is discarded; the layout inflated next is the one
        // shown.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.payment_alert_dialog, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        view.findViewById(R.id.btnPay).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and a null listener makes Pay
            // behave like Cancel.
            dismiss();
            if (payListener != null) {
                payListener.onClick(v);
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
