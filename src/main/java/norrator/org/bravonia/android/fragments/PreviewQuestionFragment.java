/*
 * Shows a question read-only from string values kept in the fragment's argument Bundle under the
 * names in KEYS, and builds an AddQuestionBean from that same Bundle. The factory creates an empty
 * Bundle and fills it through setValueInArguments, which forwards to put. put writes the values in
 * KEYS order and redraws only if a view exists, while onCreateView draws them when the view is
 * made. Edit only notifies the callback, which is a plain field set with setCallback.
 */
package norrator.org.bravonia.android.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.beans.teacherquestion.AddQuestionBean;

/**
 * Step 3 of adding a question: shows the question as it will be submitted; Edit goes back to the
 * form. The values live in the arguments, so the wizard can update them while this page waits on
 * the back stack.
 */
public class PreviewQuestionFragment extends Fragment {

    public interface Callback {
        void onQuestionEdit();
    }

    /**
     * Order matters here. put stores its i-th value under KEYS[i], so the first fourteen names
     * match setValueInArguments' parameters, and put never writes chapter, chapterId or
     * questionId.
     */
    static final String[] KEYS = {"question", "question_type", "option_type", "option1", "option2", "option3", "option4",
            "correctAnswer", "subject", "level", "subjectId", "sectionId", "type", "questionImage", "chapter", "chapterId",
            "questionId"};

    private Callback callback;

    public static PreviewQuestionFragment newInstance(String question, String question_type, String option_type, String option1,
                                                      String option2, String option3, String option4, String correctAnswer,
                                                      String selectedSubject, String question_level, String selectedSubjectId,
                                                      String selectedSectionId, String type, String imageQuestion) {
        PreviewQuestionFragment fragment = new PreviewQuestionFragment();
        fragment.setArguments(new Bundle());
        fragment.setValueInArguments(question, question_type, option_type, option1, option2, option3, option4, correctAnswer,
                selectedSubject, question_level, selectedSubjectId, selectedSectionId, type, imageQuestion);
        return fragment;
    }

    /**
     * PreviewEditFragment overrides this method with the same fourteen Strings in a different
     * order. A call on such an instance therefore takes the subclass's order, even when made
     * through this type.
     */
    public void setValueInArguments(String question, String question_type, String option_type, String option1, String option2,
                                    String option3, String option4, String correctAnswer, String selectedSubject,
                                    String question_level, String selectedSubjectId, String selectedSectionId, String type,
                                    String imageQuestion) {
        put(question, question_type, option_type, option1, option2, option3, option4, correctAnswer, selectedSubject,
                question_level, selectedSubjectId, selectedSectionId, type, imageQuestion);
    }

    /** Stores values in KEYS order into the arguments and shows them. */
    void put(String... values) {
        // Requires the arguments to be set first, as the factories do. More than seventeen values
        // would run past KEYS and throw ArrayIndexOutOfBoundsException.
        Bundle args = getArguments();
        for (int i = 0; i < values.length; i++) {
            args.putString(KEYS[i], values[i]);
        }
        // With no view (before onCreateView, or while the page sits on the back stack) only the
        // Bundle changes, and onCreateView shows the values later.
        if (getView() != null) {
            show(getView());
        }
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reads every KEYS entry, including the three that put never writes, so any key left unset
     * comes back as null.
     */
    public AddQuestionBean getQuestionBoard() {
        Bundle args = getArguments();
        AddQuestionBean bean = new AddQuestionBean();
        bean.setQuestion(args.getString("question"));
        bean.setQuestion_type(args.getString("question_type"));
        bean.setOption_type(args.getString("option_type"));
        bean.setOption1(args.getString("option1"));
        bean.setOption2(args.getString("option2"));
        bean.setOption3(args.getString("option3"));
        bean.setOption4(args.getString("option4"));
        bean.setCorrectAnswer(args.getString("correctAnswer"));
        bean.setSubject(args.getString("subject"));
        bean.setLevel(args.getString("level"));
        bean.setSubjectId(args.getString("subjectId"));
        bean.setSectionId(args.getString("sectionId"));
        bean.setType(args.getString("type"));
        bean.setQuestionImage(args.getString("questionImage"));
        bean.setChapter(args.getString("chapter"));
        bean.setChapterId(args.getString("chapterId"));
        bean.setQuestionId(args.getString("questionId"));
        return bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_question, container, false);
        Button btnEdit = view.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onQuestionEdit();
                }
            }
        });
        show(view);
        return view;
    }

    private void show(View view) {
        Bundle args = getArguments();
        // The subject is shown when present, otherwise the chapter. The edit flow stores a null
        // subject, so it shows its chapter.
        String subject = args.getString("subject") != null ? args.getString("subject") : args.getString("chapter");
        ((TextView) view.findViewById(R.id.tvSubject)).setText(subject);
        ((TextView) view.findViewById(R.id.tvLevel)).setText(args.getString("level"));
        ((TextView) view.findViewById(R.id.tvQuestion)).setText(args.getString("question"));
        // The image shows only when question_type is "image" and questionImage is non-empty;
        // otherwise image() hides the view.
        image((ImageView) view.findViewById(R.id.ivQuestion), "image".equals(args.getString("question_type")) ? args.getString("questionImage") : null);
        boolean subjective = "subjective".equals(args.getString("type"));
        int[] ids = {R.id.tvOption1, R.id.tvOption2, R.id.tvOption3, R.id.tvOption4};
        for (int i = 0; i < ids.length; i++) {
            TextView option = view.findViewById(ids[i]);
            // Subjective questions hide all four option rows, and other types show them. Each row
            // is filled either way: for example, i = 0 formats preview_option with 1 and option1.
            option.setVisibility(subjective ? View.GONE : View.VISIBLE);
            option.setText(getString(R.string.preview_option, i + 1, args.getString("option" + (i + 1))));
        }
        // A null or empty answer is passed as "", so the label never contains the text "null".
        String answer = args.getString("correctAnswer");
        ((TextView) view.findViewById(R.id.tvCorrectAnswer)).setText(getString(R.string.preview_answer, TextUtils.isEmpty(answer) ? "" : answer));
    }

    private void image(ImageView imageView, String path) {
        imageView.setVisibility(TextUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(path).into(imageView);
        }
    }
}
