/*
 * Shows a student's syllabus completion summary. The factory method packs the attended, released
 * and total period counts, a completion percentage and a first name into the fragment arguments.
 * onCreateView reads them back to fill a two-slice pie chart, four highlighted text lines and a
 * name line. The percentage picks both the status wording and the color shared by the chart slice
 * and the highlighted percentage text. onAttach must run before onCreateView, because the view
 * code reads every string and color through the activity that onAttach stores.
 */
package norrator.org.bravonia.android.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.utils.Utils;

public class SyllabusFragment extends Fragment {

    private static final String TAG = "SyllabusFragment";
    PieChart pieChart;
    TextView percentage, totaldays, daysattended, userName, releasedDays;
    String percent, strBetter, studentName, strTotalDays, strReleasedDays, strAttended, attendance_status;
    private FragmentActivity mContext;
    private String firstName;
    float percentageRate;

    /**
     * The Bundle keys written here must match the ones read in onCreateView; the period counts are
     * stored under keys ending in "Days".
     */
    public static SyllabusFragment newInstance(int attendedPeriods, int releasedPeriods, int totalPeriods, float completionPercentage, String studentFirstName) {
        SyllabusFragment fragment = new SyllabusFragment();
        Bundle args = new Bundle();
        args.putInt("presentDays", attendedPeriods);
        args.putInt("releasedDays", releasedPeriods);
        args.putInt("totalDays", totalPeriods);
        args.putFloat("percentage", completionPercentage);
        args.putString("firstName", studentFirstName);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.syllabus_fragment, container, false);
        pieChart = view.findViewById(R.id.piechart);

        percentage = view.findViewById(R.id.percentage);
        totaldays = view.findViewById(R.id.totaldays);
        releasedDays = view.findViewById(R.id.releasedDays);
        daysattended = view.findViewById(R.id.daysattended);
        userName = view.findViewById(R.id.userName);
        // mContext is set in onAttach, which the fragment lifecycle calls before onCreateView.
        strBetter = mContext.getString(R.string.str_improved);
        Bundle args = getArguments();
        // Each count is kept as a string for the formatted text lines, and the percentage is kept
        // twice: as text for the chart and labels, and as a float for the status thresholds.
        if (args != null) {
            strAttended = String.valueOf(args.getInt("presentDays"));
            strReleasedDays = String.valueOf(args.getInt("releasedDays"));
            strTotalDays = String.valueOf(args.getInt("totalDays"));
            percent = String.valueOf(args.getFloat("percentage"));
            percentageRate = args.getFloat("percentage");
            firstName = args.getString("firstName");

        }
        // The bands are [0,50) bad, [50,70) average and [70,90) good; anything else falls to
        // excellent, including 90 and above, a negative rate or NaN, since every comparison fails
        // for them. For example, 72.5 gives good.
        if (percentageRate >= 0 && percentageRate < 50) {
            attendance_status = mContext.getString(R.string.bad);
        } else if (percentageRate >= 50 && percentageRate < 70) {
            attendance_status = mContext.getString(R.string.average);

        } else if (percentageRate >= 70 && percentageRate < 90) {
            attendance_status = mContext.getString(R.string.good);

        } else {
            attendance_status = mContext.getString(R.string.excellent);
        }

        // The two slices are the completed share and its remainder to 100, so 72.5 gives 72.5 and
        // 27.5. Because percent values are on, the chart shows each slice as a share of their sum,
        // which equals the raw values while the rate lies within 0 to 100.
        pieChart.setUsePercentValues(true);
        ArrayList<PieEntry> yValues = new ArrayList<>();
        yValues.add(new PieEntry(Float.parseFloat(percent), 0));
        yValues.add(new PieEntry((100 - (Float.parseFloat(percent))), 1));
        PieDataSet dataSet = new PieDataSet(yValues, "");
        PieData data = new PieData(dataSet);
        // The rate is truncated before the lookup (72.5 becomes 72). The result is treated as a
        // color resource id, resolved here through the activity passed to setColors and later
        // through ContextCompat.getColor.
        int colorId = Utils.getSyllabusColorResource((int) percentageRate);
        dataSet.setColors(new int[]{colorId, R.color.off_white}, getActivity());

        pieChart.setDrawHoleEnabled(false);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(12f);
        // Slice values are not drawn, so the formatter and text settings on the data and the set
        // only take effect if drawing is turned back on.
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12f);
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
        pieChart.setRotationEnabled(false);
        pieChart.getLegend().setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
        pieChart.invalidate();


        Resources res = mContext.getResources();
        final String strUnspecified = res.getString(R.string.unspecified);

        // The percent sign is appended only after the chart is built, because Float.parseFloat
        // above would reject it; "72.5" becomes "72.5%".
        percent = percent + "%";

        // Each line fills a format resource with its value, or with the unspecified text when that
        // value is null.
        String str1 = percent == null ? res.getString(R.string.syllabus_completed, strUnspecified) : res.getString(R.string.syllabus_completed, percent);
        String str2 = strTotalDays == null ? res.getString(R.string.total_periods, strUnspecified) : res.getString(R.string.total_periods, strTotalDays);
        String str3 = strReleasedDays == null ? res.getString(R.string.released_sessions, strUnspecified) : res.getString(R.string.released_sessions, strReleasedDays);
        String str4 = strAttended == null ? res.getString(R.string.total_attended_periods, strUnspecified) : res.getString(R.string.total_attended_periods, strAttended);
        String str6 = attendance_status == null ? res.getString(R.string.syllabus_status, strUnspecified, strUnspecified) : res.getString(R.string.syllabus_status, attendance_status, strBetter);

        // Each span covers the first occurrence of the value inside its formatted line. The
        // percentage gets the status color and the counts get red, each also made bold.
        Spannable sb = new SpannableString(str1);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, colorId)), str1.indexOf(percent),
                str1.indexOf(percent) + percent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), str1.indexOf(percent),
                str1.indexOf(percent) + percent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Spannable sb5 = new SpannableString(str2);
        sb5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), str2.indexOf(strTotalDays),
                str2.indexOf(strTotalDays) + strTotalDays.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sb5.setSpan(new StyleSpan(Typeface.BOLD), str2.indexOf(strTotalDays),
                str2.indexOf(strTotalDays) + strTotalDays.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable sb3 = new SpannableString(str3);
        sb3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), str3.indexOf(strReleasedDays),
                str3.indexOf(strReleasedDays) + strReleasedDays.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sb3.setSpan(new StyleSpan(Typeface.BOLD), str3.indexOf(strReleasedDays),
                str3.indexOf(strReleasedDays) + strReleasedDays.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        Spannable sb4 = new SpannableString(str4);
        sb4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), str4.indexOf(strAttended),
                str4.indexOf(strAttended) + strAttended.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sb4.setSpan(new StyleSpan(Typeface.BOLD), str4.indexOf(strAttended),
                str4.indexOf(strAttended) + strAttended.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        percentage.setText(sb);
        totaldays.setText(sb5);
        daysattended.setText(sb4);
        releasedDays.setText(sb3);

        if (firstName != null) {
            studentName = firstName;
        } else {
            studentName=null;
        }


        // When no first name was passed, the name line is filled with the unspecified text.
        String userNameString = studentName == null ? res.getString(R.string.username, strUnspecified) : res.getString(R.string.username, studentName);
        userName.setText(userNameString);

        return view;

    }

    /**
     * The host must be a FragmentActivity for this cast; the stored reference supplies the
     * strings, resources and colors used in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (FragmentActivity) context;
    }

}
