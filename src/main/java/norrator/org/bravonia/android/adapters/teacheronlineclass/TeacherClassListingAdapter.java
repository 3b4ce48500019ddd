/*
 * Lists a teacher's classes. Each row shows the class name, the teacher role as a tinted badge,
 * the student count and the preferred language. The role labels are read from resources once, in
 * the constructor, and getEmptyString returns the text the caller passed in. A row tap reaches the
 * listener only when the class has students; otherwise a short toast says that no student was
 * found.
 */
package norrator.org.bravonia.android.adapters.teacheronlineclass;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherMyClassResponse;
import norrator.org.bravonia.android.utils.Utils;

public class TeacherClassListingAdapter extends CheckEmptyAdapter<TeacherClassListingAdapter.BaseViewHolder> {
    private Context context;
    private List<TeacherMyClassResponse.DataBean.ClassesBean> list;
    private OnItemClickListener onItemClickListener;
    private String displayText;
    /**
     * Both role labels are resolved once here, so each bind reuses them instead of reading the
     * resources again.
     */
    private final String stringSubject;
    private final String stringClass;

    public TeacherClassListingAdapter(List<TeacherMyClassResponse.DataBean.ClassesBean> list, Context context, String displayText) {
        this.list = list;
        this.context = context;
        this.displayText = displayText;
        stringSubject = context.getString(R.string.subject_teacher);
        stringClass = context.getString(R.string.class_teacher);
    }

    public interface OnItemClickListener {
        void onItemClick(TeacherMyClassResponse.DataBean.ClassesBean item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public BaseViewHolder onViewHolderCreated(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_class_listing_item_view_new, parent, false);
        return new BaseViewHolder(view);
    }

    public void onViewHolderBound(BaseViewHolder holder, int position) {
        final TeacherMyClassResponse.DataBean.ClassesBean item = list.get(position);
        holder.setClassName(item.getClass_name());
        holder.setTeacherRole(item.getType());
        holder.setStudentCount(item.getTotal_students());
        // The language line is set only when present. Otherwise tvSubjects is cleared.
        if (item.getPreferred_language() != null && !TextUtils.isEmpty(item.getPreferred_language())) {
            holder.setSubjects(item.getPreferred_language());
        } else {
            // Clearing is needed because holders are reused; without it, a recycled row would keep
            // the language line of an earlier class.
            holder.tvSubjects.setText("");
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the item captured at bind time. A class with zero students
                // never reaches the listener.
                if (item.getTotal_students() != 0) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_student_found), Toast.LENGTH_SHORT).show();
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
        return displayText;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvClassName)
        TextView tvClassName;
        @BindView(R.id.itemHolder)
        View itemHolder;
        @BindView(R.id.tvTeacherRole)
        TextView tvTeacherRole;
        @BindView(R.id.tStudentCount)
        TextView tvStudentCount;
        @BindView(R.id.tvSubjects)
        TextView tvSubjects;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setClassName(String name) {
            tvClassName.setText(name);
        }

        /**
         * type must not be null, since it is lower-cased before the comparison. Only "subject", in
         * any letter case, selects the subject label and the primary colour. Every other value,
         * including an empty string, gets the class label and brown.
         */
        public void setTeacherRole(String type) {
            Log.d(">>>>>", "setTeacherRole: " + type);
            String typeStr;
            switch (type.toLowerCase()) {
                case "subject":
                    typeStr = stringSubject;
                    break;
                default:
                    typeStr = stringClass;
                    break;
            }
            // Utils capitalises the chosen label's first character before it fills the
            // teacher_string format.
            tvTeacherRole.setText(context.getResources().getString(R.string.teacher_string, Utils.capitaliseFirstCharacter(typeStr)));
            int color;
            switch (type.toLowerCase()) {
                case "subject":
                    // colorPrimary is taken from the easypermissions library's resource class, not
                    // from the app's own R.
                    color = pub.devrel.easypermissions.R.color.colorPrimary;
                    break;
                default:
                    color = R.color.brown;
            }
            // SRC_IN replaces the badge background's colour with the chosen one while keeping its
            // shape. The view must therefore have a background drawable.
            tvTeacherRole.getBackground().setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemHolder.setOnClickListener(listener);
        }

        public void setStudentCount(int studentCount) {

            // Exactly one student uses the singular string. Zero and every other count use the
            // plural form, so a class with 0 students reads in the plural.
            tvStudentCount.setText(studentCount == 1 ? context.getResources().getString(R.string.student_count, studentCount) : context.getResources().getString(R.string.student_count_plural, studentCount));
        }

        public void setSubjects(String subject) {
            // Fills the preferred_language_class format with the language value.
            tvSubjects.setText(context.getResources().getString(R.string.preferred_language_class, subject));
        }
    }

}
