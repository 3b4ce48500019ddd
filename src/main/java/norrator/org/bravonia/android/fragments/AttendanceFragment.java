/*
 * Shows one student's attendance as a two-slice pie chart, three lines of text with the figure
 * highlighted, and a name line. The caller builds the fragment with newInstance, which puts
 * present days, total days, percentage and first name into the arguments bundle. onCreateView
 * reads them back, picks a rating label and a colour from the percentage, draws the chart, and
 * fills each string resource with the number coloured and bolded. onAttach must run first, because
 * onCreateView reads strings, resources and colours through the activity it stores.
 */
package norrator.org.bravonia.android.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.utils.Utils;

public class AttendanceFragment extends Fragment {
    private static final String TAG = "AttendanceFragment";
    PieChart pieChart;
    TextView percentage, totaldays;
    TextView userName;
    TextView daysattended;
    String studentName;
    float percentageRate;
    /**
     * Host activity saved in onAttach; onCreateView reads every string, resource and colour
     * through it, so it is only usable while the fragment is attached.
     */
    private FragmentActivity mContext;
    /**
     * Percentage as text, e.g. "72.5" from 72.5f. onCreateView later appends "%", so the chart
     * must parse it before that step.
     */
    String percent;
    String strTotalDays;
    String strAttended;
    String strBetter;
    String attendance_status;
    private String firstName;

    /**
     * Empty constructor the framework calls when it re-creates the fragment; the data comes from
     * the arguments bundle, not from constructor parameters.
     */
    public AttendanceFragment() {
    }

    /**
     * The framework keeps the arguments bundle with the fragment across re-creation, so
     * onCreateView can read the figures again on each inflate.
     */
    public static AttendanceFragment newInstance(int presentDays, int totalDays,
                                                 float percentage, String firstName) {
        AttendanceFragment fragment = new AttendanceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("presentDays", presentDays);
        bundle.putInt("totalDays", totalDays);
        bundle.putFloat("percentage", percentage);
        bundle.putString("firstName", firstName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.attendance_fragment, container, false);

        strBetter = getString(R.string.str_improved);
        pieChart = root.findViewById(R.id.piechart);
        percentage = root.findViewById(R.id.percentage);
        totaldays = root.findViewById(R.id.totaldays);
        daysattended = root.findViewById(R.id.daysattended);
        userName = root.findViewById(R.id.userName);
        strBetter = mContext.getString(R.string.str_improved);

        // The keys read here must match those written in newInstance. Without arguments, every
        // string field stays null and percentageRate stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int presentDays = bundle.getInt("presentDays");
            strAttended = String.valueOf(presentDays);

            int totalDays = bundle.getInt("totalDays");
            strTotalDays = String.valueOf(totalDays);

            float attendancePercentage = bundle.getFloat("percentage");
            percent = String.valueOf(attendancePercentage);

            // Kept as a float for the rating and colour choice, while percent keeps the text form
            // for the chart and the label.
            percentageRate = bundle.getFloat("percentage");

            firstName = bundle.getString("firstName");
        }

        // The bands are half-open: below 50 is bad, 50 up to below 70 is average, and 70 up to
        // below 90 is good. So 65 gives average and 90 gives excellent, and any value the first
        // three tests miss, such as a negative one, also lands in the last branch.
        if (percentageRate >= 0 && percentageRate < 50) {
            attendance_status = mContext.getString(R.string.bad);
        } else if (percentageRate >= 50 && percentageRate < 70) {
            attendance_status = mContext.getString(R.string.average);
        } else if (percentageRate >= 70 && percentageRate < 90) {
            attendance_status = mContext.getString(R.string.good);
        } else {
            attendance_status = mContext.getString(R.string.excellent);
        }

        // Slices are drawn as shares of their sum. The two entries below always add up to 100, so
        // the shares equal the input values.
        pieChart.setUsePercentValues(true);

        ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
        // The first slice is the attended share and the second is the rest, e.g. 72.5 gives slices
        // of 72.5 and 27.5. Parsing needs percent while it still has no "%" suffix.
        yvalues.add(new PieEntry(Float.parseFloat(percent), 0));
        yvalues.add(new PieEntry(100 - Float.parseFloat(percent), 1));


        PieDataSet dataSet = new PieDataSet(yvalues, "");
        PieData data = new PieData(dataSet);

        // The cast truncates, so 89.9 is looked up as 89. The result is a colour resource id,
        // reused below for the percentage span.
        int resourceColor = Utils.getAttendanceColorResource((int) percentageRate);
        // This overload treats the entries as colour resource ids and resolves them through the
        // given context. The attended slice gets the rating colour and the rest gets off_white.
        dataSet.setColors(new int[]{resourceColor, R.color.off_white}, getActivity());


        pieChart.setDrawHoleEnabled(false);


        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(12);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12);
        // Value labels are switched off on the slices, so the text size, colour and formatter set
        // around this line only show if drawing values is turned back on.
        dataSet.setDrawValues(false);
        data.setValueFormatter(new PercentFormatter());

        pieChart.setData(data);


        pieChart.setRotationEnabled(false);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);

        pieChart.invalidate();

        Resources resources = mContext.getResources();
        String unspecified = resources.getString(R.string.unspecified);
        // From here percent carries the suffix, e.g. "72.5%". That is the text shown in the label
        // and also the text searched for when placing spans.
        percent = percent + "%";
        String resultAttendancePercentage = (percent == null) ? resources.getString(R.string.percentage_attendance, unspecified) :
                resources.getString(R.string.percentage_attendance, percent);
        String resultTotalDays = (strTotalDays == null) ? resources.getString(R.string.total_days, unspecified) :
                resources.getString(R.string.total_days, strTotalDays);
        String resultAttendedDays = (strAttended == null) ? resources.getString(R.string.attended_days, unspecified) :
                resources.getString(R.string.attended_days, strAttended);
        String resultAttendanceStatus = (attendance_status == null) ? resources.getString(R.string.attendance_status, unspecified, unspecified) :
                resources.getString(R.string.attendance_status, attendance_status, strBetter);

        // Each span covers the first place the value text occurs in the formatted string, from
        // indexOf to indexOf plus its length. The colour is the same rating colour as the chart
        // slice.
        Spannable spannable = new SpannableString(resultAttendancePercentage);
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mContext, resourceColor)),
                resultAttendancePercentage.indexOf(percent),
                resultAttendancePercentage.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Bold over the same range. The flag only decides whether text typed at the range edges
        // would join the span, and this text is never edited.
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                resultAttendancePercentage.indexOf(percent),
                resultAttendancePercentage.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The total and attended day counts are highlighted in red and bold the same way, matched
        // by their plain integer text, e.g. "20".
        Spannable spannable1 = new SpannableString(resultTotalDays);
        spannable1.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)),
                resultTotalDays.indexOf(strTotalDays),
                resultTotalDays.indexOf(strTotalDays) + strTotalDays.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable1.setSpan(
                new StyleSpan(Typeface.BOLD),
                resultTotalDays.indexOf(strTotalDays),
                resultTotalDays.indexOf(strTotalDays) + strTotalDays.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable spannable2 = new SpannableString(resultAttendedDays);
        spannable2.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)),
                resultAttendedDays.indexOf(strAttended),
                resultAttendedDays.indexOf(strAttended) + strAttended.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable2.setSpan(
                new StyleSpan(Typeface.BOLD),
                resultAttendedDays.indexOf(strAttended),
                resultAttendedDays.indexOf(strAttended) + strAttended.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        percentage.setText(spannable);
        totaldays.setText(spannable1);
        daysattended.setText(spannable2);

        // A missing first name falls back to the unspecified text inside the username template.
        studentName = firstName;
        String resultUsername = (studentName == null) ? resources.getString(R.string.username, unspecified) :
                resources.getString(R.string.username, studentName);

        userName.setText(resultUsername);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        mContext = (FragmentActivity) context;
    }
}
