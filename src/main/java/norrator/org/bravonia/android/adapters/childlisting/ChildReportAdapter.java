/*
 * Supplies CheckEmptyAdapter's rows from a list of report-card subject beans, formatting each
 * row's periods and marks through two format string resources. The list is held by reference, so
 * whoever changes it must also notify the adapter. With an empty list the base class shows the
 * empty string passed in here.
 */
package norrator.org.bravonia.android.adapters.childlisting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

import java.util.List;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.parentchildlisting.ChildReportCardResponse;
import norrator.org.bravonia.android.utils.Utils;

/**
 * One row per subject of a child's report card: periods attended of those released, and marks.
 */
public class ChildReportAdapter extends CheckEmptyAdapter<ChildReportAdapter.ViewHolder> {

    private final List<ChildReportCardResponse.DataBean.SubjectsBean> list;
    private final Context context;
    private final String emptyString;

    public ChildReportAdapter(List<ChildReportCardResponse.DataBean.SubjectsBean> list, Context context, String emptyString) {
        this.list = list;
        this.context = context;
        this.emptyString = emptyString;
    }

    @Override
    public ViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_report, parent, false));
    }

    @Override
    public void onViewHolderBound(ViewHolder holder, int position) {
        ChildReportCardResponse.DataBean.SubjectsBean bean = list.get(position);
        holder.tvSubject.setText(bean.getName());
        // Attended goes first and released second, so the placeholders in child_report_periods
        // must follow that order.
        holder.tvPeriods.setText(context.getString(R.string.child_report_periods, bean.getAttendedPeriods(), bean.getReleasedPeriods()));
        // Both marks are cast to float and rounded by Utils before formatting; obtained comes
        // before total.
        holder.tvMarks.setText(context.getString(R.string.child_report_marks,
                Utils.getRoundedOffFloat((float) bean.getObtained_marks()), Utils.getRoundedOffFloat((float) bean.getTotal_marks())));
    }

    @Override
    public int getListItemCount() {
        // A size of zero makes the base class show its placeholder row instead.
        return list.size();
    }

    @Override
    public String getEmptyString() {
        return emptyString;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvSubject;
        final TextView tvPeriods;
        final TextView tvMarks;

        ViewHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvPeriods = itemView.findViewById(R.id.tvPeriods);
            tvMarks = itemView.findViewById(R.id.tvMarks);
        }
    }
}
