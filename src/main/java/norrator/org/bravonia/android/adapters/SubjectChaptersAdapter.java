/*
 * Shows one item_course row per subject of a student profile syllabus, with the subject name above
 * a numbered list of its chapters. onBindViewHolder joins the chapter names into "1.Name" lines
 * separated by newlines and hands the text to the holder. When there are no chapters it passes
 * R.string.all_chapters instead. A null subject entry is shown with an empty name and that
 * fallback text.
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

import norrator.org.bravonia.android.api.response.student_profile.StudentProfileResponse;

public class SubjectChaptersAdapter extends RecyclerView.Adapter<SubjectChaptersAdapter.ViewHolder> {

    private Context context;
    /**
     * Held as given; it must be non-null, because getItemCount and onBindViewHolder read it
     * without a check.
     */
    private List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean> subject;

    public SubjectChaptersAdapter(Context context, List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean> subjectsBeans) {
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
         * onBindViewHolder always passes either the numbered list or the all_chapters string, so
         * the hiding branch runs only if that string is empty.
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
    public SubjectChaptersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        return new SubjectChaptersAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectChaptersAdapter.ViewHolder holder, int position) {
        StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean subjectsBeans = subject.get(position);
        String chaptersConcated = "", subjectName = "";

        // A null entry gives an empty name and, with no chapter list, the fallback text.
        subjectName = subjectsBeans != null ? subjectsBeans.getName() : "";

        List<StudentProfileResponse.DataBean.ProfessionalDetailsBean.SyllabusBean.SubjectBean.ChaptersBean> chaptersBeanList = subjectsBeans != null ? subjectsBeans.getChapters() : null;
        // Running number for the visible list, equal to j + 1 at each step.
        int position1 = 0;

        if (chaptersBeanList != null) {
            for (int j = 0; j < chaptersBeanList.size(); j++) {
                // Example: chapters Algebra and Geometry give "1.Algebra\n2.Geometry". The newline
                // goes only between entries, so the text has no trailing line.
                chaptersConcated += (position1 = position1 + 1) + "." + chaptersBeanList.get(j).getName();
                if (j < chaptersBeanList.size() - 1)
                    chaptersConcated += "\n";
            }
        }

        holder.setSubject(subjectName);
        // If the joined text is blank after trimming, as with a null or empty chapter list, the
        // all_chapters string is shown instead.
        holder.setChapter(chaptersConcated.trim().isEmpty() ? context.getString(R.string.all_chapters) : chaptersConcated);
    }

    @Override
    public int getItemCount() {
        return subject.size();
    }
}
