/*
 * Shows a searchable list of students, each with an initial, a name and a present/absent switch.
 * Flipping the switch, or tapping the row, sets the present flag on the student's bean and on the
 * bean with the same id in baseList, and updates the status text. It then counts every present
 * student in baseList and passes that number to Callback. query narrows the shown list by name,
 * and selectAll sets every shown student present or absent.
 */
package norrator.org.bravonia.android.adapters.institute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.beans.StudentAttendanceBean;
import norrator.org.bravonia.android.utils.Utils;

public class InstituteClassAttendanceAdapter extends SearchAdapter<InstituteClassAttendanceAdapter.BaseViewHolder> {

    private ArrayList<StudentAttendanceBean> list;
    /**
     * The full list, which stays unfiltered and is used for id lookups and the present count.
     */
    private final ArrayList<StudentAttendanceBean> baseList;

    private Context context;
    private Callback callback;

    public InstituteClassAttendanceAdapter(Context context, ArrayList<StudentAttendanceBean> list) {
        this.context = context;
        this.list = list;
        // Both fields start as the same list object; query later makes list a separate filtered
        // list.
        this.baseList = list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_class_attendance_item_view, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(BaseViewHolder holder, final int position) {
        final StudentAttendanceBean bean = list.get(position);
        holder.setName(bean.getName());
        holder.setOnClickListener(new View.OnClickListener() {
            // Does nothing by itself, but the holder's wrapper still toggles the switch on a row
            // tap.
            @Override
            public void onClick(View v) {

            }
        });

        // The listener is attached before the switch state is set, so a recycled holder
        // never reports this row's state to the item it was bound to before.
        holder.setCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isPresent) {
                // The bean is read again from the shown list at the position captured at bind
                // time.
                StudentAttendanceBean modelBean = list.get(position);
                modelBean.setPresent(isPresent);

                // The match is by id in the full list, so the count below sees the change even
                // while a search filter is active.
                for (StudentAttendanceBean temp : baseList) {
                    if (temp.getId() == modelBean.getId()) {
                        temp.setPresent(isPresent);
                        break;
                    }
                }

                if (callback != null) {
                    int count = 0;
                    // The count runs over the full list, not the filtered one; for example, 12
                    // present among 30 students reports 12.
                    for (StudentAttendanceBean temp : baseList) {
                        if (temp.isPresent()) {
                            count += 1;
                        }
                    }

                    callback.onAttendanceChange(count);
                }
            }
        });
        // setChecked fires the listener only when the switch state actually changes. In that case
        // the status text is updated and the count is reported again.
        holder.setPresentStatus(bean.isPresent());
    }

    @Override
    public int getListItemCount() {
        return list.size();
    }

    /**
     * Only the shown list is changed, so while a filter is active the hidden students keep their
     * state. The rebind then refreshes each visible switch.
     */
    public void selectAll(boolean isSelectAll) {
        for (int i = 0; i<list.size() ; i++)
            list.get(i).setPresent(isSelectAll);

        notifyDataSetChanged();
    }

    /**
     * This returns the shown list, which after a query may hold only the filtered students.
     */
    public ArrayList<StudentAttendanceBean> getList() {
        return list;
    }

    @Override
    public void query(String text) {
        this.list = new ArrayList<>();

        for (StudentAttendanceBean s : this.baseList) {
            // A student with a null name makes this throw; empty text keeps everyone.
            if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                this.list.add(s);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.attendanceSwitch)
        SwitchCompat attendanceSwitch;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.initialsHolder)
        TextView initialsHolder;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setCheckChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
            attendanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isPresent) {
                    // The status text and color are updated even when no listener was passed.
                    if(listener != null) {
                        listener.onCheckedChanged(compoundButton, isPresent);
                    }
                    if (isPresent) {
                        tvStatus.setText(context.getString(R.string.present));
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.present_green));
                    } else {
                        tvStatus.setText(context.getString(R.string.absent));
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.absent_red));
                    }
                }
            });
        }

        public void setOnClickListener(final View.OnClickListener onClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    // Toggling the switch fires its change listener, so a row tap has the same
                    // effect as flipping the switch.
                    toggleSwitch();
                }
            });
        }

        private void setName(String name){
            tvName.setText(name);
            // An empty name leaves initialsHolder's text unchanged, and a null name throws here.
            if (!name.isEmpty()) {
                initialsHolder.setText(Utils.capitaliseFirstCharacter(String.valueOf(name.charAt(0))));
            }
        }

        public void toggleSwitch() {
            attendanceSwitch.toggle();
        }

        public void setPresentStatus(boolean isPresent) {
            attendanceSwitch.setChecked(isPresent);
        }
    }

    /**
     * strength is the number of students marked present in the full list.
     */
    public interface Callback{
        void onAttendanceChange(int strength);
    }
}
