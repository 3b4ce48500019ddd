package norrator.org.bravonia.android.dialogs;

import java.util.List;

/**
 * A title over the choices for an institute's class: the same list dialog as the language choice.
 * A tap on a row reports its position and closes the dialog; back and dismiss are reported too.
 */
public class InstituteSelectionDialog extends LanguageSelectionDialog {

    public interface Callback {
        void onItemClick(int position, InstituteSelectionDialog dialog);

        void onBackPress();

        void onDismiss();
    }

    public static InstituteSelectionDialog getInstance(String title, List<String> items, final Callback callback) {
        final InstituteSelectionDialog dialog = new InstituteSelectionDialog();
        dialog.init(title, items, new LanguageSelectionDialog.Callback() {
            @Override
            public void onItemClick(int position, LanguageSelectionDialog d) {
                callback.onItemClick(position, dialog);
                dialog.dismiss();
            }

            @Override
            public void onBackPress() {
                callback.onBackPress();
            }

            @Override
            public void onDismiss() {
                callback.onDismiss();
            }
        });
        return dialog;
    }
}
