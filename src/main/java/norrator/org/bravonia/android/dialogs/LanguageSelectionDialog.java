/*
 * Shows a non-cancelable dialog with a title over a one-line-per-row list of caller-supplied
 * strings, and reports row taps, back presses and dismissals to one Callback. The title, items and
 * callback are plain fields set by getInstance before the dialog is shown, not saved arguments, so
 * an instance recreated by the system has none of them. onCreate closes such an instance, and
 * onDismiss skips the callback when it is missing. A row tap does not close the dialog itself; the
 * caller receives the dialog and decides what to do.
 */
package norrator.org.bravonia.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

/**
 * A title over a list of choices (the languages, here). A tap on a row reports its position; back
 * and dismiss are reported too.
 */
public class LanguageSelectionDialog extends BaseDialog {

    public interface Callback {
        void onItemClick(int position, LanguageSelectionDialog dialog);

        void onBackPress();

        void onDismiss();
    }

    private String title;
    private List<String> items;
    private Callback callback;

    public static LanguageSelectionDialog getInstance(String title, ArrayList<String> items, Callback callback) {
        LanguageSelectionDialog dialog = new LanguageSelectionDialog();
        dialog.init(title, items, callback);
        return dialog;
    }

    /**
     * setCancelable(false) stops outside touches and the back key from cancelling the dialog on
     * their own. Back is handled instead by the key listener in onCreateDialog, which also tells
     * the callback.
     */
    protected void init(String title, List<String> items, Callback callback) {
        this.title = title;
        this.items = items;
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (after a rotation, say) it has no title, items or callback, so it
        // closes; the start screen, made again too, shows a new one.
        if (callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the key-up of back acts, so one press dismisses and notifies once instead
                // of on both down and up. Returning true consumes the event, and every other key
                // falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    callback.onBackPress();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_selection_dialog, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ListView lvItems = view.findViewById(R.id.lvItems);
        lvItems.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The dialog is passed along so the caller can dismiss it once it has handled the
                // chosen position.
                callback.onItemClick(position, LanguageSelectionDialog.this);
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
