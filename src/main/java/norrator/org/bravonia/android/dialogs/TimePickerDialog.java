/*
 * Lets the user pick a "from" time and a "to" time with a single TimePicker. Whichever holder is
 * highlighted receives the picker's changes. The show methods create the dialog, optionally preset
 * from "HH:mm:ss" strings, and display it. onSubmit checks that both times are set and fall within
 * the allowed hours. It then checks that "to" comes after "from" before passing both Calendars to
 * Callback.onSubmit and dismissing. An error line reports any rejection and hides again as soon as
 * the picker changes.
 */
package norrator.org.bravonia.android.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.utils.MathUtils;
import norrator.org.bravonia.android.utils.Utils;

public class TimePickerDialog extends BaseDialog {

    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.tvFromHolder)
    LinearLayout tvFromHolder;
    @BindView(R.id.tvFromTime)
    TextView tvFromTime;
    @BindView(R.id.tvAmPmFrom)
    TextView tvAmPmFrom;
    @BindView(R.id.tvSelectTimeFrom)
    TextView tvSelectTimeFrom;
    @BindView(R.id.tvTo)
    TextView tvTo;
    @BindView(R.id.toHolder)
    View toHolder;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvToTime)
    TextView tvToTime;
    @BindView(R.id.tvAmPmTo)
    TextView tvAmPmTo;
    @BindView(R.id.tvSelectTimeTo)
    TextView tvSelectTimeTo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.timePicker)
    TimePicker timePicker;

    /**
     * Both Calendars are rebuilt for the current day with seconds and milliseconds zeroed whenever
     * a time is picked or the view is created. This makes their millisecond values comparable by
     * time of day alone.
     */
    private Calendar fromTime;
    private Calendar toTime;
    private Callback callback;
    Unbinder unbinder;
    /**
     * The holder whose time the picker currently edits, either tvFromHolder or toHolder.
     */
    View selectedView;

    public TimePickerDialog() {

    }

    /**
     * No times are preset, so both holders keep their "select time" prompts until the user picks.
     */
    private static TimePickerDialog getInstance(Callback callback) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.setCallback(callback);
        return dialog;
    }

    /**
     * Both strings are parsed before either setter runs. If either string fails to parse, the
     * exception is printed and neither time is preset.
     */
    private static TimePickerDialog getInstance(String startTime, String endTime, Callback callback) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.setCallback(callback);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        try {
            Date startTimeDate = format.parse(startTime);
            Date endTimeDate = format.parse(endTime);
            Calendar fromTime = Calendar.getInstance();
            fromTime.setTime(startTimeDate);
            Calendar toTime = Calendar.getInstance();
            toTime.setTime(endTimeDate);
            dialog.setFromTime(fromTime);
            dialog.setToTime(toTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public static TimePickerDialog show(AppCompatActivity activity, String startTime, String endTime, Callback callback) {
        TimePickerDialog dialog = getInstance(startTime, endTime, callback);
        dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        return dialog;
    }

    public static TimePickerDialog show(AppCompatActivity activity, Callback callback) {
        TimePickerDialog dialog = getInstance(callback);
        dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
        return dialog;
    }

    public void setFromTime(Calendar fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(Calendar toTime) {
        this.toTime = toTime;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.availibility_window_dialog, null);

        // Binds the @BindView fields and @OnClick methods to this view. The returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // The "from" holder starts selected, so the first picker changes go to the "from" time.
        highlightView(tvFromHolder, tvFromTime, tvAmPmFrom, tvSelectTimeFrom, true);

        if (fromTime != null) {
            int hour = fromTime.get(Calendar.HOUR_OF_DAY);
            int min = fromTime.get(Calendar.MINUTE);
            // Rebuilding through setFromTime shows the time in the holder and moves it onto
            // today's date. For example, a parsed 14:05:30 becomes today at 14:05:00.
            setFromTime(hour, min);
            // Only the "from" time moves the picker, because "from" is the initially selected
            // holder. This happens before the listener below is registered.
            setTime(hour, min);
        }

        if (toTime != null) {
            int hour = toTime.get(Calendar.HOUR_OF_DAY);
            int min = toTime.get(Calendar.MINUTE);
            setToTime(hour, min);
        }
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                hideError();
                // Holders are compared by identity, so any selection other than the "from" holder
                // updates the "to" time.
                if (selectedView == tvFromHolder) {
                    setFromTime(hour, minute);
                } else {
                    setToTime(hour, minute);
                }
            }
        });

        return view;
    }

    /**
     * From API 23 the picker uses setHour and setMinute; older devices use setCurrentHour and
     * setCurrentMinute.
     */
    private void setTime(int hour, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

    private void setFromTime(int hour, int min) {
        fromTime = Calendar.getInstance();
        fromTime.set(Calendar.HOUR_OF_DAY, hour);
        fromTime.set(Calendar.MINUTE, min);
        fromTime.set(Calendar.SECOND, 0);
        fromTime.set(Calendar.MILLISECOND, 0);

        // Converts to a 12-hour clock. Hour 0 becomes 12 a.m, hour 12 stays 12 p.m, and hour 13
        // becomes 1 p.m.
        int hour12 = hour % 12;
        hour12 = hour12 == 0 ? 12 : hour12;
        tvFromTime.setText(hour12 + ":" + Utils.getTwoDigitFormatDate(min));
        tvAmPmFrom.setText(hour >= 12 ? "p.m" : "a.m");
        // Once a time exists, its "select time" prompt is hidden for good.
        tvSelectTimeFrom.setVisibility(View.GONE);
    }

    private void setToTime(int hour, int min) {
        toTime = Calendar.getInstance();
        toTime.set(Calendar.HOUR_OF_DAY, hour);
        toTime.set(Calendar.MINUTE, min);
        toTime.set(Calendar.SECOND, 0);
        toTime.set(Calendar.MILLISECOND, 0);

        int hour12 = hour % 12;
        hour12 = hour12 == 0 ? 12 : hour12;
        tvToTime.setText(hour12 + ":" + Utils.getTwoDigitFormatDate(min));
        tvAmPmTo.setText(hour >= 12 ? "p.m" : "a.m");
        tvSelectTimeTo.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tvFromHolder)
    public void onFromHolderClick() {
        highlightView(tvFromHolder, tvFromTime, tvAmPmFrom, tvSelectTimeFrom, true);
        highlightView(toHolder, tvToTime, tvAmPmTo, tvSelectTimeTo, false);
        // The picker moves only if a "from" time already exists. Otherwise it keeps its current
        // value.
        if (fromTime != null) {
            setTime(fromTime.get(Calendar.HOUR_OF_DAY), fromTime.get(Calendar.MINUTE));
        }
    }

    @OnClick(R.id.toHolder)
    public void onToHolderClick() {
        highlightView(toHolder, tvToTime, tvAmPmTo, tvSelectTimeTo, true);
        highlightView(tvFromHolder, tvFromTime, tvAmPmFrom, tvSelectTimeFrom, false);
        if (toTime != null) {
            setTime(toTime.get(Calendar.HOUR_OF_DAY), toTime.get(Calendar.MINUTE));
        }
    }

    /**
     * Only a call with isSelected true updates selectedView. That is why the click handlers always
     * pair one true call with one false call.
     */
    void highlightView(View view, TextView tvTime, TextView tvAmPm, TextView tvSelectTime, boolean isSelected) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.orange_rect);
        } else {
            view.setBackground(null);
        }
        int color = ContextCompat.getColor(getContext(),
                isSelected ? android.R.color.white : R.color.registration_form_hint_color);

        tvTime.setTextColor(color);
        tvAmPm.setTextColor(color);
        tvSelectTime.setTextColor(color);
        if (isSelected) {
            selectedView = view;
        }
    }

    @OnClick(R.id.btnOk)
    void onSubmit() {
        if (fromTime != null && toTime != null) {
            int fromTimeHours24 = fromTime.get(Calendar.HOUR_OF_DAY);
            int fromTimeMin = fromTime.get(Calendar.MINUTE);
            int toTimeHours24 = toTime.get(Calendar.HOUR_OF_DAY);
            int toTimeMin = toTime.get(Calendar.MINUTE);

            // Both hours are checked against 6 and 21 through MathUtils.isBetween, and either one
            // failing shows the range error.
            if (!MathUtils.isBetween(fromTimeHours24, 6, 21, true)
                    || !MathUtils.isBetween(toTimeHours24, 6, 21, true)) {
                showError(getString(R.string.wrong_time_range_error, "6 a.m", "9 p.m"));
            } else if (toTimeHours24 == 21 && toTimeMin > 0) {
                showError(getString(R.string.wrong_time_range_error, "6 a.m", "9 p.m"));
            } else if (fromTimeHours24 == 21 && fromTimeMin > 0) {
                showError(getString(R.string.wrong_time_range_error, "6 a.m", "9 p.m"));
            } else if (fromTime.get(Calendar.AM_PM) == Calendar.AM && toTime.get(Calendar.AM_PM) == Calendar.PM) {
                executeIfValidated();
            } else if (toTime.getTimeInMillis() > fromTime.getTimeInMillis()) {
                executeIfValidated();
            } else {
                showError("Invalid time");
            }
        } else {
            // A missing "from" time takes priority: if both are missing, the "from" holder is
            // highlighted. The highlight does not move the picker.
            if (fromTime == null) {
                highlightView(tvFromHolder, tvFromTime, tvAmPmFrom, tvSelectTimeFrom, true);
                highlightView(toHolder, tvToTime, tvAmPmTo, tvSelectTimeTo, false);
            } else {
                highlightView(tvFromHolder, tvFromTime, tvAmPmFrom, tvSelectTimeFrom, false);
                highlightView(toHolder, tvToTime, tvAmPmTo, tvSelectTimeTo, true);
            }

            showError("Please select the time");
        }
    }

    private void executeIfValidated() {
        if (callback != null) {
            // The callback receives this dialog's own Calendar objects.
            callback.onSubmit(fromTime, toTime);
        }

        dismiss();
    }

    @OnClick(R.id.btnCancel)
    void onCancel() {
        // Cancelling notifies the callback before closing, just as submitting does.
        if (callback != null) {
            callback.onCancelled();
        }
        dismiss();
    }

    private void showError(String message) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);
    }

    private void hideError() {
        // Runs on every picker change, so a shown error disappears as soon as the user adjusts a
        // time.
        if (tvError.getVisibility() == View.VISIBLE) {
            tvError.setVisibility(View.GONE);
        }
    }

    /**
     * Receives either both chosen times after validation succeeds, or a cancellation.
     */
    public interface Callback {
        void onSubmit(Calendar fromTime, Calendar toTime);

        void onCancelled();
    }
}
