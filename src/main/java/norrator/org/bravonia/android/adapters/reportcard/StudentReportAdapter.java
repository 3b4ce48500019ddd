/*
 * A plain RecyclerView adapter over a student's subjects as a teacher sees them, reusing the
 * report card row layout. Unlike the report-card adapters it has no empty placeholder and no click
 * handling, so an empty list shows no rows at all.
 */
package norrator.org.bravonia.android.adapters.reportcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherStudentProfileResponse;
import org.bravonia.norrator.android.R;

/**
 * One row per subject of a student, as a teacher sees it: periods attended of those released, and
 * marks obtained of the total.
 */
public class StudentReportAdapter extends RecyclerView.Adapter<StudentReportAdapter.ViewHolder> {

    /**
     * The list is held by reference; the row count and the bound rows read it live.
     */
    private final List<TeacherStudentProfileResponse.DataBean.SubjectsBean> list;
    private final Context context;

    public StudentReportAdapter(List<TeacherStudentProfileResponse.DataBean.SubjectsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the same as ReportCardAdapter's, so the ids looked up in ViewHolder
        // exist in it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_card_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TeacherStudentProfileResponse.DataBean.SubjectsBean subject = list.get(position);
        holder.tvSubjectName.setText(subject.getName());
        // Only the attended and released counts are passed here; unlike ReportCardAdapter, no
        // total is shown.
        holder.tvSyllabus.setText(context.getString(R.string.periods_attended, subject.getAttendedPeriods(), subject.getReleasedPeriods()));
        holder.tvMarks.setText(context.getString(R.string.marks_obtained, subject.getObtained_marks(), subject.getTotal_marks()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSubjectName;
        final TextView tvSyllabus;
        final TextView tvMarks;

        ViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvSyllabus = itemView.findViewById(R.id.tvSyllabus);
            tvMarks = itemView.findViewById(R.id.tvMarks);
        }
    }
}
