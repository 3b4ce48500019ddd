/*
 * Shows one student's attendance summary. newInstance packs present days, total days and an
 * attendance percentage into the fragment arguments, and onCreateView reads them back when the
 * view is built. The percentage sets three things: a status band chosen from fixed thresholds, a
 * two-slice pie chart of attended against remaining share, and the colour resource shared by the
 * chart's first slice and the highlighted percentage text. Each text line comes from a formatted
 * string resource, and the inserted value is then found with indexOf and coloured and bolded in
 * place. Arguments must be set before the view is created, because onCreateView reads them without
 * a null check.
 */
package norrator.org.bravonia.android.fragments;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.Utils;

public class ReportCardAttendanceFragment extends Fragment {

    PieChart pieChart;
    TextView percentage, totaldays, daysattended,releasedDays;
    String strAttended, strTotalDays,strBetter;
    String percent;
    private static final String TAG = "AttendanceFragment";
    private User user;

    String attendance_status;
    float percentageRate;

    public ReportCardAttendanceFragment() {
        // Required empty public constructor
    }


    /**
     * The values travel in the arguments Bundle rather than in constructor parameters, so they
     * come back when the framework recreates the fragment through its no-argument constructor; a
     * missing key reads back as 0.
     */
    public static ReportCardAttendanceFragment newInstance(int presentDays, int totalDays,float percentage) {
        ReportCardAttendanceFragment fragment = new ReportCardAttendanceFragment();

        Bundle args = new Bundle();
        args.putInt("presentDays", presentDays);
        args.putInt("totalDays", totalDays);
        args.putFloat("percentage",percentage);
        fragment.setArguments(args);

        return fragment;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_result, container, false);

        user = User.getLoggedInUserInstance(getActivity());


        strBetter = getString(R.string.str_improved);



        pieChart = rootView.findViewById(R.id.piechart);
        percentage = rootView.findViewById(R.id.percentage);
        releasedDays = rootView.findViewById(R.id.releasedDays);
        totaldays = rootView.findViewById(R.id.totaldays);
        daysattended = rootView.findViewById(R.id.daysattended);

        // The syllabus fragment inflates this same layout and fills releasedDays; attendance has
        // no such figure, so the row is removed with GONE rather than left blank.
        releasedDays.setVisibility(View.GONE);

        // String.valueOf gives the exact text that is later searched for inside the formatted
        // lines, e.g. 18 becomes "18" and 72.5f becomes "72.5".
        strAttended = String.valueOf(getArguments().getInt("presentDays"));
        strTotalDays = String.valueOf(getArguments().getInt("totalDays"));
        percent = String.valueOf(getArguments().getFloat("percentage"));
        percentageRate = getArguments().getFloat("percentage");

        // The bands are half-open: 49.9 is bad, 50 is average, 70 is good and 90 is excellent; the
        // final else takes every value outside the first three ranges.
        if(percentageRate>=0  && percentageRate<50){
            attendance_status = getString(R.string.bad);
        }else if(percentageRate>=50  && percentageRate<70){
            attendance_status = getString(R.string.average);
        }else if(percentageRate>=70  && percentageRate<90){
            attendance_status = getString(R.string.good);
        }else {
            attendance_status =  getString(R.string.excellent);
        }



        pieChart.setUsePercentValues(true);
        ArrayList<PieEntry> yValues;
        PieDataSet pieDataSet;
        PieData pieData;
        int color;

        yValues = new ArrayList<>();
        // The two slices are the percentage and its remainder to 100, e.g. 72.5 gives 72.5 and
        // 27.5; with percent values on, the chart draws each slice as its share of the sum, which
        // equals the input when the input lies between 0 and 100.
        yValues.add(new PieEntry(Float.parseFloat(percent), 0));
        yValues.add(new PieEntry(100 - Float.parseFloat(percent), 1));

        pieDataSet = new PieDataSet(yValues, "");
        pieData = new PieData(pieDataSet);
         // The cast truncates, so 89.9 is coloured as 89. The result is a colour resource id, not
         // a colour, which is why setColors is given a context to resolve it and getColor is
         // applied to it further down.
         color =Utils.getAttendanceColorResource((int) percentageRate);

        // Colours apply in entry order: the band colour goes to the attended slice and off_white
        // to the remainder.
        pieDataSet.setColors(new int[]{color, R.color.off_white},getActivity());
        pieChart.setDrawHoleEnabled(false);
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTextSize(12f);
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueTextColor(Color.WHITE);
        pieDataSet.setValueTextSize(12f);


        pieData.setValueFormatter(new PercentFormatter());

        pieChart.setData(pieData);
        pieChart.setRotationEnabled(false);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);

        // animateY draws the slices in over 2000 ms, and invalidate requests a redraw with the new
        // data.
        pieChart.animateY(2000);
        pieChart.invalidate();


        Resources res = getResources();
        String percentStr;
        String totalDaysStr;
        String daysAttendedStr;
        String attendanceStatus;
        Spannable WordtoSpan;

        String unspecified = res.getString(R.string.unspecified);
        // The percent sign is added before formatting, so the highlighted range below covers e.g.
        // "72.5%" including the sign.
        percent = percent+"%";

        if (percent == null) {
            percentStr = res.getString(R.string.percentage_attendance, unspecified);
        } else {
            percentStr = res.getString(R.string.percentage_attendance, percent);
        }

        if (strTotalDays == null) {
            totalDaysStr = res.getString(R.string.total_days, unspecified);
        } else {
            totalDaysStr = res.getString(R.string.total_days, strTotalDays);
        }

        if (strAttended == null) {
            daysAttendedStr = res.getString(R.string.attended_days, unspecified);
        } else {
            daysAttendedStr = res.getString(R.string.attended_days, strAttended);
        }

        if(attendance_status == null ){
            attendanceStatus = res.getString(R.string.attendance_status,unspecified,unspecified);
        }else{
            attendanceStatus = res.getString(R.string.attendance_status,attendance_status,strBetter);
        }
        WordtoSpan = new SpannableString(percentStr);
        // The span bounds come from indexOf, so the resource must insert the value verbatim.
        // indexOf takes the first match, so for "72.5%" found at index 12 the span runs from 12 to
        // 17.
        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                color)), percentStr.indexOf(percent), percentStr.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), percentStr.indexOf(percent), percentStr.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable WordtoSpan1 = new SpannableString(totalDaysStr);
        // The total and attended counts are always highlighted in red whatever the band; only the
        // percentage uses the band colour.
        WordtoSpan1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), totalDaysStr.indexOf(strTotalDays),
                totalDaysStr.indexOf(strTotalDays) + strTotalDays.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan1.setSpan(new StyleSpan(Typeface.BOLD), totalDaysStr.indexOf(strTotalDays),
                totalDaysStr.indexOf(strTotalDays) + strTotalDays.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable WordtoSpan2 = new SpannableString(daysAttendedStr);
        WordtoSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), daysAttendedStr.indexOf(strAttended),
                daysAttendedStr.indexOf(strAttended) + strAttended.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan2.setSpan(new StyleSpan(Typeface.BOLD), daysAttendedStr.indexOf(strAttended),
                daysAttendedStr.indexOf(strAttended) + strAttended.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        percentage.setText(WordtoSpan);
        totaldays.setText(WordtoSpan1);
        daysattended.setText(WordtoSpan2);



        return rootView;
    }



}
