/*
 * Shows one item_course row per subject of a dashboard course, with the subject name and its
 * chapters numbered one per line. onBindViewHolder builds the "1.Name" lines joined by newlines
 * and passes them to the holder. It substitutes R.string.all_chapters when nothing was joined.
 * Null subject entries show an empty name and that fallback.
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

public class SubjectChaptersDashboardAdapter extends RecyclerView.Adapter<SubjectChaptersDashboardAdapter.ViewHolder> {

    private static final String TAG = "SubjectChaptersDashboar";

    private Context context;
    /**
     * Kept as passed in; it must not be null, since getItemCount and onBindViewHolder use it
     * unguarded.
     */
    private List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean> subject;

    public SubjectChaptersDashboardAdapter(Context context, List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean> subjectsBeans) {
        this.context = context;
        this.subject = subjectsBeans;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSubject)
        TextView tvSubject;

        @BindView(R.id.tvChapter)
        TextView tvChapter;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setSubject(String subject) {
            this.tvSubject.setText(subject);
        }

        /**
         * Callers in this adapter always pass non-empty text, either the numbered chapters or
         * all_chapters, so the view is hidden only if that string resource is empty.
         */
        public void setChapter(String chapters) {
            if (!TextUtils.isEmpty(chapters)) {
                this.tvChapter.setText(chapters);
            } else {
                this.tvChapter.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public SubjectChaptersDashboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        return new SubjectChaptersDashboardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectChaptersDashboardAdapter.ViewHolder holder, int position) {
        StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean subjectsBeans = subject.get(position);
        String chaptersConcated = "", subjectName = "";

        // A null entry falls back to an empty name and, because its chapter list is then null, to
        // the all_chapters text.
        subjectName = subjectsBeans != null ? subjectsBeans.getName() : "";

        List<StudentDashboardCourseResponse.DataBean.CourseBean.SubjectBean.ChaptersBean> chaptersBeanList = subjectsBeans != null ? subjectsBeans.getChapters() : null;
        // Counts chapters for the displayed numbering; it is always j + 1 when used.
        int position1 = 0;

        if (chaptersBeanList != null) {
            for (int j = 0; j < chaptersBeanList.size(); j++) {
                // Example: names Cells and Genetics become "1.Cells\n2.Genetics". A separator is
                // added only before a following entry, so no trailing newline is left.
                chaptersConcated += (position1 = position1 + 1) + "." + chaptersBeanList.get(j).getName();
                if (j < chaptersBeanList.size() - 1)
                    chaptersConcated += "\n";
            }
        }

        holder.setSubject(subjectName);
        // Blank joined text after trimming means the list was null or empty, so the all_chapters
        // string is shown instead.
        holder.setChapter(chaptersConcated.trim().isEmpty() ? context.getString(R.string.all_chapters) : chaptersConcated);
    }

    @Override
    public int getItemCount() {
        return subject.size();
    }
}
