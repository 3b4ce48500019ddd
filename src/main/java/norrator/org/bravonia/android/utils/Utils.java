package norrator.org.bravonia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.dialogs.CustomDialogFragment;

/**
 * Shared helpers: dialogs, formatting, colours by rate, locale and keyboard.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    /**
     * A loading dialog with the given message.
     */
    public static CustomDialogFragment getCustomProgressDialog(String message, boolean cancelable) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Applies a language code ("en", "hi") to the context's resources.
     */
    public static void loadLanguage(String languageCode, Context context) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * One decimal place, e.g. 3.46 gives "3.5".
     */
    public static String getRoundedOffFloat(float value) {
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    /**
     * Two digits, e.g. 5 gives "05".
     */
    public static String getTwoDigitFormatDate(int value) {
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    /** The day of the month given as text ("5"), in two digits ("05"). */
    public static String getTwoDigitFormatDate(String value) {
        return getTwoDigitFormatDate(Integer.parseInt(value.trim()));
    }

    public static String capitaliseFirstCharacter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The text, or "unspecified" when it is null or empty.
     */
    public static String getValidString(String text, Context context) {
        if (text == null || text.trim().isEmpty()) {
            return context.getString(R.string.unspecified);
        }
        return text;
    }

    /**
     * "2020-5-7" or "2020-05-07 10:00:00" read as a date and shown as "07 May 2020"; other text
     * is returned as it is.
     */
    public static String getReadableDate(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(in.parse(date.trim()));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * The month query value "yyyy-MM" of a calendar.
     */
    public static String getMonthStringForQuery(Calendar month) {
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(month.getTime());
    }

    /**
     * Time slot "HH:mm" (or "HH:mm:ss") shown on a 12-hour clock, e.g. "14:30" gives "02:30 PM".
     */
    public static String getAvChatTimeSlot(String time) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(in.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Quality label by the shorter side of a video track, e.g. 720 gives "720p".
     */
    public static String getVideoQuality(int height, int width) {
        return Math.min(height, width) + "p";
    }

    /**
     * Colour resource for an attendance rate in percent: red below 50, orange below 75, else green.
     */
    public static int getAttendanceColorResource(int percentage) {
        if (percentage < 50) {
            return R.color.absent_red;
        } else if (percentage < 75) {
            return R.color.orange;
        }
        return R.color.present_green;
    }

    public static int getAttendanceColor(int percentage, Context context) {
        return ContextCompat.getColor(context, getAttendanceColorResource(percentage));
    }

    /**
     * Colour resource for syllabus coverage in percent: orange below 50, else the primary colour.
     */
    public static int getSyllabusColorResource(int percentage) {
        return percentage < 50 ? R.color.color_orange : R.color.colorPrimary;
    }

    public static int getSyllabusColor(int percentage, Context context) {
        return ContextCompat.getColor(context, getSyllabusColorResource(percentage));
    }

    public static Drawable getSyllabusDrawable(int percentage, Context context) {
        return ContextCompat.getDrawable(context, percentage < 50 ? R.drawable.orange_rect : R.drawable.green_box);
    }

    /**
     * Colour resource for an exam status label (localised, as the lists show it).
     */
    public static int getExamColorMap(Context context, String status) {
        if (status == null) {
            return R.color.color_gray;
        } else if (status.equals(context.getString(R.string.pending))) {
            return R.color.color_pending;
        } else if (status.equals(context.getString(R.string.released))) {
            return R.color.color_under_review;
        } else if (status.equals(context.getString(R.string.partial))) {
            return R.color.color_orange;
        } else if (status.equals(context.getString(R.string.under_assessment))) {
            return R.color.examUnderAssessment;
        } else if (status.equals(context.getString(R.string.completed))) {
            return R.color.color_approved;
        } else if (status.equals(context.getString(R.string.retake))) {
            return R.color.exam_color;
        } else if (status.equals(context.getString(R.string.failed))) {
            return R.color.color_rejected;
        }
        return R.color.color_gray;
    }

    /**
     * One of the bubble colours, picked at random.
     */
    public static int getCircleColors(Context context) {
        int[] colors = context.getResources().getIntArray(R.array.circle_colors);
        return colors[RANDOM.nextInt(colors.length)];
    }

    /**
     * The icon for a subject; one icon serves every subject.
     */
    public static int getSubjectDrawable(String subjectName) {
        return R.drawable.syllabus_blue;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static void shouldHideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void animateView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.imagefadein));
    }

    public static void addAnimationToRecyclerView(RecyclerView recyclerView) {
        recyclerView.startAnimation(AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.fade_in));
    }
}
