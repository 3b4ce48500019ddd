/*
 * Shows one row per subscribed subject, with the subject name, a numbered list of its chapters and
 * a payment line for each chapter. onBindViewHolder builds the chapter and payment texts from the
 * subject bean and passes them to the ViewHolder setters. The holder's fields are filled by
 * ButterKnife.bind when it is constructed. The context is kept only to read the all_chapters
 * string when a subject has no chapter text.
 */
package norrator.org.bravonia.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.StudentDashboardCourseResponse;

public class SubscribedCourseAdapter extends RecyclerView.Adapter<SubscribedCourseAdapter.ViewHolder> {

    private static final String TAG = "SubjectChaptersDashboar";
    private List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean> subject;
    private Context context;

    public SubscribedCourseAdapter(Context context, List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean> subject) {
        this.context = context;
        this.subject = subject;
    }

    @Override
    public SubscribedCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribed_subject, parent, false);
        return new SubscribedCourseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list passed to the constructor is read directly by position, so getItemCount and
        // this lookup must see the same list.
        StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean subjectBean = subject.get(position);

        String subjectName = "";
        String chapterName = "";
        String amount = "";

        if (subjectBean != null) {
            subjectName = subjectBean.getName();
        }

        // A null bean leaves the name and payment text empty and skips both branches below, so the
        // row shows only the all_chapters text.
        List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean> chapters = subjectBean != null ? subjectBean.getChapters() : null;


        // Chapter lines and payment lines share the same separators, so line n of one matches line
        // n of the other. For chapters A and B with statuses P and Q the texts become "1.A\n2.B"
        // and "1 P\n1 Q", with no trailing newline.
        if (chapters != null && !chapters.isEmpty()) {
            int count = 0;
            for (int i = 0; i < chapters.size(); i++) {
                count++;
                chapterName += count + "." + chapters.get(i).getName();
                amount += "1" +" " + chapters.get(i).getPaymentStatus();
                if (i < chapters.size() - 1) {
                    chapterName += "\n";
                    amount += "\n";
                }
            }
        } else if (subjectBean != null) {
            int i = 1;
            amount = String.valueOf(i) + " " + subjectBean.getPaymentStatus();
        }


        holder.setSubject(subjectName);
        // An empty or whitespace-only chapter text is swapped for the all_chapters resource
        // string.
        holder.setChapter(chapterName.trim().isEmpty() ? context.getString(R.string.all_chapters) : chapterName);
        holder.setAmount(amount);
    }

    @Override
    public int getItemCount() {
        return subject.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSubject)
        TextView tvSubject;
        @BindView(R.id.tvChapter)
        TextView tvChapter;
        @BindView(R.id.tvAmount)
        TextView tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setSubject(String subjectName) {
            tvSubject.setText(subjectName);
        }

        public void setChapter(String chapter) {

            // Empty text hides the chapter view rather than showing a blank line.
            if (!TextUtils.isEmpty(chapter)) {
                tvChapter.setText(chapter);
            } else {
                tvChapter.setVisibility(View.GONE);
            }
        }

        void setAmount(String amount) {
            tvAmount.setText(amount);
        }
    }
}
