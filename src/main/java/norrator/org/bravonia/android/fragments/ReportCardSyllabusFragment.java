/*
 * Shows syllabus progress. newInstance stores attended periods, released sessions, total periods
 * and a completion percentage in the fragment arguments, and onCreateView reads them back to fill
 * a pie chart and four highlighted text lines. It inflates the same layout as the attendance
 * screen but keeps the releasedDays row visible and fills it. The percentage selects a status band
 * and, through Utils, a colour resource shared by the chart's first slice and the percentage text.
 * Arguments must be set before the view is created, because onCreateView reads them without a null
 * check.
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

public class ReportCardSyllabusFragment extends Fragment {

    PieChart pieChart;
    TextView percentage, totaldays, daysattended;
    private TextView releasedDays;
    String strAttended, strTotalDays, strBetter, studentName;
    String percent;
    private static final String TAG = "SyllabusFragment";
    private String strReleasedDays;
    private User user;

    String attendance_status;
    float percentageRate;

    public ReportCardSyllabusFragment() {
        // Required empty public constructor
    }


    /**
     * All four values go into the arguments Bundle, which the framework restores when it recreates
     * the fragment through the no-argument constructor; absent keys read back as 0.
     */
    public static ReportCardSyllabusFragment newInstance(int presentDays, int releasedDays, int totalDays, float percentage) {
        ReportCardSyllabusFragment fragment = new ReportCardSyllabusFragment();

        Bundle args = new Bundle();
        args.putInt("presentDays", presentDays);
        args.putInt("releasedDays", releasedDays);
        args.putInt("totalDays", totalDays);
        args.putFloat("percentage", percentage);
        fragment.setArguments(args);

        return fragment;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_result, container, false);

        user = User.getLoggedInUserInstance(getActivity());


        pieChart = rootView.findViewById(R.id.piechart);
        percentage = rootView.findViewById(R.id.percentage);
        totaldays = rootView.findViewById(R.id.totaldays);
        // The fields keep the layout's ids: totaldays holds total periods, daysattended holds
        // attended periods and releasedDays holds released sessions.
        releasedDays = rootView.findViewById(R.id.releasedDays);
        daysattended = rootView.findViewById(R.id.daysattended);

        strBetter = getString(R.string.str_improved);


        // The counts become their plain decimal text, e.g. 12 becomes "12". The same strings are
        // formatted into the lines and also searched for to place the highlight spans.
        strReleasedDays = String.valueOf(getArguments().getInt("releasedDays"));
        strAttended = String.valueOf(getArguments().getInt("presentDays"));
        strTotalDays = String.valueOf(getArguments().getInt("totalDays"));
        // String.valueOf(float) always has a decimal part, so 75f becomes "75.0"; Float.parseFloat
        // below gets back the same float.
        percent = String.valueOf(getArguments().getFloat("percentage"));
        percentageRate = getArguments().getFloat("percentage");

        // The bands are half-open: 49.9 is bad, 50 is average and 70 is good; the final else takes
        // every other value, including 90 and above.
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
        // The completion percentage and its remainder form the two slices, e.g. 40.0 and 60.0.
        // They sum to 100 when the input is within 0 to 100, so the percent display matches the
        // input.
        yValues.add(new PieEntry(Float.parseFloat(percent), 0));
        yValues.add(new PieEntry(100 - Float.parseFloat(percent), 1));

        pieDataSet = new PieDataSet(yValues, "");
        pieData = new PieData(pieDataSet);
        // The cast truncates, so 69.9 is coloured as 69. The value is a colour resource id,
        // resolved by setColors through the activity and by getColor further down.
        color =Utils.getSyllabusColorResource((int) percentageRate);
        // Colours apply in entry order: the band colour goes to the completed slice and off_white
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
        // animateY draws the slices in over 2000 ms.
        pieChart.animateY(2000);
        pieChart.setRotationEnabled(false);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
        pieChart.invalidate();


        Resources res = getResources();
        String percentStr;
        String totalDaysStr;
        String releasedDaysStr;
        String daysAttendedStr;
        String attendanceStatus;
        Spannable WordtoSpan;

        String unspecified = res.getString(R.string.unspecified);
        // The sign is added before formatting, so "75.0%" is both what the template receives and
        // what the first span looks for.
        percent = percent+"%";

        if (percent == null) {
            percentStr = res.getString(R.string.syllabus_completed, unspecified);
        } else {
            percentStr = res.getString(R.string.syllabus_completed, percent);
        }

        if (strTotalDays == null) {
            totalDaysStr = res.getString(R.string.total_periods, unspecified);
        } else {
            totalDaysStr = res.getString(R.string.total_periods, strTotalDays);
        }

        // Released sessions get their own line here; the attendance fragment hides this row
        // instead of filling it.
        if (strReleasedDays == null) {
            releasedDaysStr = res.getString(R.string.released_sessions, unspecified);
        } else {
            releasedDaysStr = res.getString(R.string.released_sessions, strReleasedDays);
        }

        if (strAttended == null) {
            daysAttendedStr = res.getString(R.string.total_attended_periods, unspecified);
        } else {
            daysAttendedStr = res.getString(R.string.total_attended_periods, strAttended);
        }

        if(attendance_status == null ){
            attendanceStatus = res.getString(R.string.syllabus_status,unspecified,unspecified);
        }else{
            attendanceStatus = res.getString(R.string.syllabus_status,attendance_status,strBetter);
        }
        WordtoSpan = new SpannableString(percentStr);
        // The span starts at the first indexOf match of the value in the formatted line and ends
        // after the value's length, so "75.0%" at index 10 gives a span from 10 to 15. The
        // template must insert the value verbatim for the match to be found.
        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                color)), percentStr.indexOf(percent), percentStr.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), percentStr.indexOf(percent), percentStr.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable WordtoSpan1 = new SpannableString(totalDaysStr);
        // Period and session counts are always red; only the percentage follows the band colour.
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


        // The same first-match rule applies here: if the released count's text also appears
        // earlier in the template, the span lands on that earlier occurrence.
        Spannable WordtoSpan3 = new SpannableString(releasedDaysStr);
        WordtoSpan3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), releasedDaysStr.indexOf(strReleasedDays),
                releasedDaysStr.indexOf(strReleasedDays) + strReleasedDays.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan3.setSpan(new StyleSpan(Typeface.BOLD), releasedDaysStr.indexOf(strReleasedDays),
                releasedDaysStr.indexOf(strReleasedDays) + strReleasedDays.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // Passing the Spannable keeps its colour and bold spans on each TextView.
        percentage.setText(WordtoSpan);
        totaldays.setText(WordtoSpan1);
        daysattended.setText(WordtoSpan2);
        releasedDays.setText(WordtoSpan3);



        return rootView;
    }



}
