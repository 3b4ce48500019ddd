/*
 * Lists classes in a searchable list, each row showing the class name and a "board | grade |
 * language" line. Tapping a row highlights it and opens an InstituteSelectionDialog built from the
 * R.array.institute_choices strings. The position picked in that dialog is routed to one method of
 * OnPopUpItemClickListener, passing the row's class. Closing the dialog in any way resets the
 * highlight to white. query filters the shown list by class name from baseList, the full list.
 */
package norrator.org.bravonia.android.adapters.institute;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.SearchAdapter;
import norrator.org.bravonia.android.adapters.interfaces.OnPopUpItemClickListener;
import norrator.org.bravonia.android.api.response.ClassListResponse;
import norrator.org.bravonia.android.dialogs.InstituteSelectionDialog;

public class InstituteClassAdapter extends SearchAdapter<InstituteClassAdapter.BaseViewHolder> {
    private List<ClassListResponse.DataBean.ClassesBean> classes;
    private List<ClassListResponse.DataBean.ClassesBean> baseList;

    private FragmentActivity context;
    private OnPopUpItemClickListener onPopUpItemClickListener;
    /**
     * Only the most recently opened dialog is kept, and onBackPress dismisses the dialog through
     * this field.
     */
    private InstituteSelectionDialog dialog;

    public InstituteClassAdapter(FragmentActivity context, List<ClassListResponse.DataBean.ClassesBean> classes) {
        this.context = context;
        this.classes = classes;
        // The shown list and the full list start as the same object until query replaces classes.
        baseList = classes;
    }

    public void setOnPopUpItemClickListener(OnPopUpItemClickListener onPopUpItemClickListener) {
        this.onPopUpItemClickListener = onPopUpItemClickListener;
    }

    @Override
    public BaseViewHolder onViewHolderCreated(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_offline_class,viewGroup, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onViewHolderBound(final BaseViewHolder holder, int position) {
        // Position indexes the shown list, which may be filtered.
        final ClassListResponse.DataBean.ClassesBean item = this.classes.get(position);
        holder.setSchoolName(item.getClass_name());
        holder.setBoardandGradeName(item.getBoard_name(), item.getGrade_name(), item.getLanguage_name());
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row stays highlighted while the dialog is open, and each choice, back press
                // or dismiss sets it back to white.
                holder.itemView.setBackgroundColor(Color.parseColor("#aba4d7"));
                final Resources resources = context.getResources();
                // The order of the strings in this array must match the switch cases below,
                // positions 0 to 6.
                List<String> data = Arrays.asList(resources.getStringArray(R.array.institute_choices));
                dialog = InstituteSelectionDialog.getInstance(resources.getString(R.string.select_option), data, new InstituteSelectionDialog.Callback() {
                    @Override
                    public void onItemClick(int position, InstituteSelectionDialog dialog) {
                        // Each case clears the highlight and then calls one listener method with
                        // the tapped class. If no listener has been set, a choice throws a
                        // NullPointerException, and a position above 6 leaves the row highlighted.
                        switch (position) {
                            case 0:
                                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                onPopUpItemClickListener.onMyClassClick(item);
                                break;

                            case 1:
                                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                onPopUpItemClickListener.onViewStudentClick(item);
                                break;

                            case 2:
                                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                onPopUpItemClickListener.onAttendanceClick(item);
                                break;

                            case 3:
                                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                onPopUpItemClickListener.onSyllabusClick(item);
                                break;

                            case 4:
                                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                onPopUpItemClickListener.onTeacherClick(item);
                                break;

                            case 5:
                                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                onPopUpItemClickListener.onViewAttendanceClick(item);
                                break;

                            case 6:
                                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                onPopUpItemClickListener.onDeleteClassClick(item);
                                break;
                        }
                    }

                    @Override
                    public void onBackPress() {
                        holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                        // This dismisses the dialog held in the adapter's field, which is the last
                        // one this adapter opened.
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {
                        holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                });
                // The dialog is shown through the activity's support fragment manager, so the
                // context must be the hosting FragmentActivity.
                dialog.show(context.getSupportFragmentManager(), dialog.getTag());
            }
        });
    }

    @Override
    public int getListItemCount() {
        return this.classes.size();
    }

    @Override
    public void query(String text) {
        // A new list is built, so baseList keeps every class however often query runs.
        this.classes = new ArrayList<>();

        for (ClassListResponse.DataBean.ClassesBean s : this.baseList) {
            // Class names are matched as case-insensitive substrings, so "sci" keeps "Science A".
            // Empty text keeps every class that has a non-null name.
            if (s != null && s.getClass_name() != null && s.getClass_name().toLowerCase().contains(text.toLowerCase())) {
                this.classes.add(s);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public String getEmptyString() {
        return null;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSchoolName)
        TextView tvSchoolName;

        @BindView(R.id.tvGrade)
        TextView tvGrade;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setSchoolName(String schoolName) {
            tvSchoolName.setText(schoolName);
        }

        public void setBoardandGradeName(String boardName, String grade_name, String language_name) {
            // The board, the grade and the language are joined with " | ", with the localized
            // grade label before the grade. For example, "CBSE", "5" and "English" give "CBSE |
            // <grade label> 5 | English".
            tvGrade.setText(boardName + " | " + context.getString(R.string.grade) + " " + grade_name + " | " + language_name);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }
}
