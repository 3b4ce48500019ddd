/*
 * Shows an exam result. newInstance stores obtained marks, total marks, a percentage and the
 * student's first name in the fragment arguments, and onCreateView turns them into a pie chart,
 * three highlighted text lines and a name line. onAttach must run first, because it keeps the host
 * activity in mContext, and every string, resource and colour lookup in onCreateView goes through
 * it. The percentage selects a status band and, through Utils, the colour resource used for both
 * the chart's first slice and the percentage text. With no arguments the fields keep their
 * defaults, so the screen shows zero marks, a zero percentage and the unspecified name.
 */
package norrator.org.bravonia.android.fragments;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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

public class ReportCardFragment extends Fragment {

    PieChart pieChart;
    TextView tvPercentage, tvTotalMarks, tvObtainedMarks,userName;
    String  strBetter;
    double totalMarks;
    double obtainedMarks;
    float percentage;
    String percent;
    private String firstName;
    String studentName;

    private static final String TAG = "ReportCardFragment";

    String resultStatus;
    /**
     * This is set in onAttach and read throughout onCreateView. The fragment lifecycle calls
     * onAttach first, so it is not null while the view is built.
     */
    private FragmentActivity mContext;

    public ReportCardFragment() {
        // Required empty public constructor
    }


    /**
     * The marks are doubles and travel alongside the percentage rather than being divided here, so
     * the shown percentage is whatever the caller computed.
     */
    public static ReportCardFragment newInstance(double obtainedMarks, double totalMarks, float percentage,String firstName) {
        ReportCardFragment fragment = new ReportCardFragment();

        Bundle args = new Bundle();
        args.putDouble("obtainedMarks", obtainedMarks);
        args.putDouble("totalMarks", totalMarks);
        args.putFloat("percentage",percentage);
        args.putString("firstName",firstName);
        fragment.setArguments(args);

        return fragment;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_fragment, container, false);

        pieChart = rootView.findViewById(R.id.piechart);
        tvPercentage = rootView.findViewById(R.id.percentage);
        // The report_fragment layout reuses the totaldays and daysattended ids for the total and
        // obtained marks lines.
        tvTotalMarks = rootView.findViewById(R.id.totaldays);
        tvObtainedMarks = rootView.findViewById(R.id.daysattended);
        userName = rootView.findViewById(R.id.userName);

        strBetter = mContext.getString(R.string.str_improved);


        Bundle bundle = this.getArguments();
        // Without a bundle the fields stay 0, 0.0 and null. The screen still renders: percentage 0
        // falls in the lowest band, and the name line uses the unspecified text.
        if(bundle != null) {
             obtainedMarks = bundle.getDouble("obtainedMarks");
             totalMarks = bundle.getDouble("totalMarks");
             percentage = bundle.getFloat("percentage");
             firstName = bundle.getString("firstName");
        }


        // The bands are half-open: 49.99 is bad, 50 is average and 70 is good; the last else takes
        // anything not matched, such as 90 and above.
        if(percentage>=0  && percentage<50){
            resultStatus = mContext.getString(R.string.bad);
        }else if(percentage>=50  && percentage<70){
            resultStatus = mContext.getString(R.string.average);
        }else if(percentage>=70  && percentage<90){
            resultStatus = mContext.getString(R.string.good);
        }else {
            resultStatus = mContext.getString(R.string.excellent);
        }



        pieChart.setUsePercentValues(true);
        ArrayList<PieEntry> yValues;
        PieDataSet pieDataSet;
        PieData pieData;
        int color;

        yValues = new ArrayList<>();
        // The percentage is passed as-is: 65.5 gives slices of 65.5 and 34.5 that sum to 100, so
        // the percent display shows the same share.
        yValues.add(new PieEntry(percentage, 0));
        yValues.add(new PieEntry(100 - percentage, 1));

        pieDataSet = new PieDataSet(yValues, "");
        pieData = new PieData(pieDataSet);

        // Exam results use the syllabus colour scale. The cast truncates, so 69.9 maps as 69. The
        // result is a colour resource id, resolved by setColors through the activity and by
        // ContextCompat.getColor below.
        color =Utils.getSyllabusColorResource((int) percentage);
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
        pieChart.invalidate();


        Resources res = mContext.getResources();
        String percentStr;
        String totalMarksLine;
        String obtainedMarksLine;
        String attendanceStatus;
        String name;
        Spannable WordtoSpan;
        String unspecified = res.getString(R.string.unspecified);
        // Float concatenation keeps a decimal part, so 80f becomes "80.0%"; the spans below look
        // up this exact text.
        percent = percentage+"%";
        // Doubles print with at least one decimal, e.g. 45 becomes "45.0" and 100 becomes "100.0".
        // These strings are inserted into the lines and also searched for to place the spans.
        String totalMarksStr = String.valueOf(totalMarks);
        String obtainedMarksStr = String.valueOf(obtainedMarks);

        if (percent == null) {
            percentStr = res.getString(R.string.exam_percentage, unspecified);
        } else {
            percentStr = res.getString(R.string.exam_percentage, percent);
        }

        totalMarksLine = res.getString(R.string.exam_total_marks, totalMarksStr);

        obtainedMarksLine = res.getString(R.string.exam_obtained_marks, obtainedMarksStr);

        if(resultStatus == null ){
            attendanceStatus = res.getString(R.string.result_status,unspecified,unspecified);
        }else{
            attendanceStatus = res.getString(R.string.result_status,resultStatus,strBetter);
        }
        WordtoSpan = new SpannableString(percentStr);
        // The span starts at the first indexOf match of the value in the formatted line and ends
        // after the value's length, so "80.0%" at index 9 gives a span from 9 to 14. The resource
        // must contain the value verbatim for the match to be found.
        WordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color)), percentStr.indexOf(percent), percentStr.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), percentStr.indexOf(percent), percentStr.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable WordtoSpan1 = new SpannableString(totalMarksLine);
        WordtoSpan1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), totalMarksLine.indexOf(totalMarksStr),
                totalMarksLine.indexOf(totalMarksStr) + totalMarksStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan1.setSpan(new StyleSpan(Typeface.BOLD), totalMarksLine.indexOf(totalMarksStr),
                totalMarksLine.indexOf(totalMarksStr) + totalMarksStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable WordtoSpan2 = new SpannableString(obtainedMarksLine);

        // Marks are highlighted in red whatever the band; only the percentage takes the band
        // colour.
        WordtoSpan2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), obtainedMarksLine.indexOf(obtainedMarksStr),
                obtainedMarksLine.indexOf(obtainedMarksStr) + obtainedMarksStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        WordtoSpan2.setSpan(new StyleSpan(Typeface.BOLD), obtainedMarksLine.indexOf(obtainedMarksStr),
                obtainedMarksLine.indexOf(obtainedMarksStr) + obtainedMarksStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        tvPercentage.setText(WordtoSpan);
        tvTotalMarks.setText(WordtoSpan1);
        tvObtainedMarks.setText(WordtoSpan2);

        studentName = firstName;

        // firstName comes straight from the arguments and may be null; in that case the
        // unspecified text fills the name placeholder.
        if(studentName == null ){
            name = res.getString(R.string.username,unspecified);
        }else{
            name = res.getString(R.string.username,studentName);
        }
        userName.setText(name);


        return rootView;
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast ties this fragment to a FragmentActivity host; any other context throws
        // ClassCastException here.
        mContext = (FragmentActivity) context;
    }
}
