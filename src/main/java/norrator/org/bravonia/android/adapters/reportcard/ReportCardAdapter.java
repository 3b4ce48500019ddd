/*
 * Feeds CheckEmptyAdapter one row per subject from a report-card bean list. Each row has a
 * sessions line built from three period counts and a marks line built from two values. Row clicks
 * go to an optional OnItemClickListener with the holder's current adapter position and the clicked
 * view. When the list is empty, the base class shows the empty string given to the constructor.
 */
package norrator.org.bravonia.android.adapters.reportcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.interfaces.OnItemClickListener;
import norrator.org.bravonia.android.api.response.studentreportcard.StudentReportCardResponse;

/**
 * One row per subject of the report card: sessions attended of those released, and exam marks.
 */
public class ReportCardAdapter extends CheckEmptyAdapter<ReportCardAdapter.ViewHolder> {

    private final List<StudentReportCardResponse.DataBean.SubjectsBean> list;
    private final Context context;
    private final String emptyString;
    /**
     * This is optional and is read at click time; clicks do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public ReportCardAdapter(List<StudentReportCardResponse.DataBean.SubjectsBean> list, Context context, String emptyString) {
        this.list = list;
        this.context = context;
        this.emptyString = emptyString;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_card_item_view, parent, false));
    }

    @Override
    public void onViewHolderBound(final ViewHolder holder, int position) {
        StudentReportCardResponse.DataBean.SubjectsBean subject = list.get(position);
        holder.tvSubjectName.setText(subject.getName());
        // The arguments go attended, released, total, which must match the placeholder order in
        // report_card_sessions.
        holder.tvSyllabus.setText(context.getString(R.string.report_card_sessions, subject.getAttendedPeriods(),
                subject.getReleasedPeriods(), subject.getTotalPeriods()));
        holder.tvMarks.setText(context.getString(R.string.report_card_marks, subject.getObtained_marks(), subject.getTotal_marks()));
        // Each bind attaches a new listener, replacing the previous one on the recycled row view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves since the
                    // bind; it returns NO_POSITION (-1) while the row is being removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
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
