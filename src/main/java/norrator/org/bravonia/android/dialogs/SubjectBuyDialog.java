/*
 * Shows a title and message with two choice buttons and reports the choice through Callback.
 * initUi wires the buttons, and each one calls its Callback method and then dismisses. Tapping the
 * root view also dismisses while isDismissable is true. With no callback set, neither button does
 * anything.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

public class SubjectBuyDialog extends BaseDialog {

private String title;
private String message;
/**
 * When this is null, both choice buttons ignore taps and leave the dialog open.
 */
private Callback callback;
/**
 * Starts true, so a tap on the root view closes the dialog.
 */
private boolean isDismissable = true;

public void setTitle(String title) {
        this.title = title;
        }

public void setMessage(String message) {
        this.message = message;
        }

public void setCallback(Callback callback) {
        this.callback = callback;
        }

public static SubjectBuyDialog getInstance(String title, String message, Callback callback) {
        SubjectBuyDialog dialog = new SubjectBuyDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCallback(callback);

        return dialog;
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.subject_buy_alert_dialog, container, false);
        initUi(view);
        return view;
        }

/**
 * Looks up the views in the freshly inflated layout, so it must run after inflation in
 * onCreateView.
 */
private void initUi(View view) {
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        View root = view.findViewById(R.id.root);
        TextView btnWholeSyllabus = view.findViewById(R.id.btnWholeSyllabus);
        TextView btnContinue = view.findViewById(R.id.btnContinue);

        root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (isDismissable) {
                                dismiss();
                                }
                        }
                });

        btnWholeSyllabus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (callback != null) {
                                // The callback runs while the dialog is still showing, and dismiss
                                // follows it.
                                callback.onWholeSyllabusClick();
                                dismiss();
                               }
                        }
                });

       btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (callback != null) {
                                 callback.onCurrentPlanClick();
                                 dismiss();
                                 }
                        }
                });

        // Unlike the other dialogs, null text is not hidden here, and the view stays visible.
        tvTitle.setText(title);
        tvMessage.setText(message);
        }

/**
 * Receives which of the two buttons was pressed: the whole-syllabus choice or the current-plan
 * choice.
 */
public interface Callback {
  void onWholeSyllabusClick();
  void onCurrentPlanClick();
  }
}
