/*
 * Shows one exam result as a two-slice pie chart and three lines of text: percentage, total marks
 * and obtained marks. newInstance stores the marks and percentage in the arguments bundle.
 * onCreateView reads them, sizes and colours the chart from the percentage, and fills each string
 * resource with the value coloured and bolded. Total and obtained marks are written into the views
 * with ids totaldays and daysattended.
 */
package norrator.org.bravonia.android.fragments;

import android.content.res.Resources;
import android.graphics.Color;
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

public class ExamResultFragment extends Fragment {

    PieChart pieChart;
    TextView tvPercentage, tvTotalMarks;
    TextView releasedDays;
    TextView tvObtainedMarks;
    float percentage;
    /**
     * Kept as doubles, so their labels show a decimal part, e.g. 85 becomes "85.0".
     */
    double obtainedMarks, totalMarks;
    String percent;
    String strBetter;
    String attendance_status;
    private User user;

    public ExamResultFragment() {
    }

    /**
     * The bundle keeps the figures across re-creation. onCreateView reads getArguments() without a
     * null check, so the fragment must be built through this method.
     */
    public static ExamResultFragment newInstance(double obtainedMarks, double totalMarks,
                                                 float percentage) {
        ExamResultFragment fragment = new ExamResultFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("obtainedMarks", obtainedMarks);
        bundle.putDouble("totalMarks", totalMarks);
        bundle.putFloat("percentage", percentage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_exam_result, container, false);
        user = User.getLoggedInUserInstance(getActivity());

        strBetter = getString(R.string.str_improved);
        pieChart = root.findViewById(R.id.piechart);
        tvPercentage = root.findViewById(R.id.percentage);
        tvTotalMarks = root.findViewById(R.id.totaldays);
        releasedDays = root.findViewById(R.id.releasedDays);
        tvObtainedMarks = root.findViewById(R.id.daysattended);
        strBetter = getString(R.string.str_improved);

        obtainedMarks = getArguments().getDouble("obtainedMarks");
        totalMarks = getArguments().getDouble("totalMarks");
        percentage = getArguments().getFloat("percentage");

        // Hidden; this screen writes nothing into it.
        releasedDays.setVisibility(View.GONE);

        pieChart.setUsePercentValues(true);

        ArrayList<PieEntry> yvalues = new ArrayList<>();
        // The percentage is used directly as a float with no parsing, e.g. 72.5 gives slices of
        // 72.5 and 27.5.
        yvalues.add(new PieEntry(percentage, 0));
        yvalues.add(new PieEntry(100 - percentage, 1));

        PieDataSet dataSet = new PieDataSet(yvalues, "");
        PieData data = new PieData(dataSet);

        // The cast truncates, e.g. 89.9 is looked up as 89, on the syllabus colour scale. The
        // returned resource id also colours the percentage span.
        int resourceColor = Utils.getSyllabusColorResource((int) percentage);
        // The entries are colour resource ids, resolved through the activity: the rating colour
        // first, then off_white for the remainder.
        dataSet.setColors(new int[]{resourceColor, R.color.off_white}, getActivity());

        pieChart.setDrawHoleEnabled(false);

        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(12);
        // Slice values are not drawn, so the text colour, size and formatter around this line only
        // show if this is turned back on.
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12);
        data.setValueFormatter(new PercentFormatter());

        pieChart.setData(data);

        pieChart.setRotationEnabled(false);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        pieChart.setDescription(description);
        // Animates the slices along the Y axis over 2000 milliseconds; invalidate then requests
        // the first draw.
        pieChart.animateY(2000);
        pieChart.invalidate();

        Resources resources = getResources();
        String unspecified = resources.getString(R.string.unspecified);
        // Float concatenation, e.g. 72.5f gives "72.5%" and 80f gives "80.0%". This exact text is
        // searched for when placing the spans.
        percent = percentage + "%";
        // These locals shadow the double fields and hold their text, e.g. "100.0". The text is
        // both inserted into the template and used to locate the highlighted range.
        String totalMarks = String.valueOf(this.totalMarks);
        String obtainedMarks = String.valueOf(this.obtainedMarks);

        String resultPercentage = (percent == null) ? resources.getString(R.string.exam_percentage, unspecified) :
                resources.getString(R.string.exam_percentage, percent);
        // There is no fallback here, since String.valueOf of a double always returns text.
        String resultTotalMarks = resources.getString(R.string.exam_total_marks, totalMarks);
        String resultObtainedMarks = resources.getString(R.string.exam_obtained_marks, obtainedMarks);
        String resultAttendanceStatus = (attendance_status == null) ? resources.getString(R.string.result_status, unspecified, unspecified) :
                resources.getString(R.string.result_status, attendance_status, strBetter);

        // The colour and bold spans cover the first occurrence of the value text, using the same
        // colour resource as the chart slice.
        Spannable spannable = new SpannableString(resultPercentage);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(resourceColor)),
                resultPercentage.indexOf(percent),
                resultPercentage.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD),
                resultPercentage.indexOf(percent),
                resultPercentage.indexOf(percent) + percent.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Total and obtained marks are highlighted in red and bold the same way, matched by their
        // decimal text.
        Spannable spannable1 = new SpannableString(resultTotalMarks);
        spannable1.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.red)),
                resultTotalMarks.indexOf(totalMarks),
                resultTotalMarks.indexOf(totalMarks) + totalMarks.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable1.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD),
                resultTotalMarks.indexOf(totalMarks),
                resultTotalMarks.indexOf(totalMarks) + totalMarks.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable spannable2 = new SpannableString(resultObtainedMarks);
        spannable2.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.red)),
                resultObtainedMarks.indexOf(obtainedMarks),
                resultObtainedMarks.indexOf(obtainedMarks) + obtainedMarks.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable2.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD),
                resultObtainedMarks.indexOf(obtainedMarks),
                resultObtainedMarks.indexOf(obtainedMarks) + obtainedMarks.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvPercentage.setText(spannable);
        tvTotalMarks.setText(spannable1);
        tvObtainedMarks.setText(spannable2);

        return root;
    }
}
