/*
 * Passes the context of every DatePickerDialog constructor through fixContext. On devices
 * reporting one specific manufacturer at API level 21 or 22, fixContext wraps the context in a
 * Holo Light dialog theme; elsewhere the context is used as given.
 */
package norrator.org.bravonia.android.customcontrols;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.view.ContextThemeWrapper;

public class SupportDatePickerDialog extends DatePickerDialog {
    public SupportDatePickerDialog(Context context) {
        super(fixContext(context));
    }

    public SupportDatePickerDialog(Context context, int themeResId) {
        super(fixContext(context), themeResId);
    }

    public SupportDatePickerDialog(Context context, OnDateSetListener listener,
                                   int year, int month, int dayOfMonth) {
        super(fixContext(context), listener, year, month, dayOfMonth);
    }

    public SupportDatePickerDialog(Context context, int themeResId, OnDateSetListener listener,
                                   int year, int month, int dayOfMonth) {
        super(fixContext(context), themeResId, listener, year, month, dayOfMonth);
    }

    private static Context fixContext(Context c) {
        if (isBrokenSamsungDevice()) {
            return new ContextThemeWrapper(c, android.R.style.Theme_Holo_Light_Dialog);
        }
        return c;
    }

    private static boolean isBrokenSamsungDevice() {
        // The manufacturer match ignores case, and both API bounds are inclusive, so only levels
        // 21 and 22 qualify.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                ;
    }}
