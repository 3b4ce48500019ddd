/*
 * Extends the question preview for editing. getInstance stores the question id directly in the
 * arguments, then calls the overriding setValueInArguments. That method writes chapter and
 * chapterId and hands the rest to the parent with subject and subjectId set to null. With no
 * subject, the parent's preview falls back to showing the chapter.
 */
package norrator.org.bravonia.android.fragments.editquestion;

import android.os.Bundle;

import norrator.org.bravonia.android.fragments.PreviewQuestionFragment;

/**
 * Step 3 of editing a question: the preview of the add flow, holding the question's id, chapter
 * and chapter id as well.
 */
public class PreviewEditFragment extends PreviewQuestionFragment {

    public interface Callback extends PreviewQuestionFragment.Callback {
    }

    public static PreviewEditFragment getInstance(String questionId, String question, String question_type, String option_type,
                                                  String option1, String option2, String option3, String option4,
                                                  String correctAnswer, String type, String imageQuestion, String selectedChapter,
                                                  String selectedChapterId, String question_level, String selectedSectionId) {
        PreviewEditFragment fragment = new PreviewEditFragment();
        fragment.setArguments(new Bundle());
        // questionId is written here because put never writes it; getQuestionBoard reads it back.
        fragment.getArguments().putString("questionId", questionId);
        fragment.setValueInArguments(question, question_type, option_type, option1, option2, option3, option4, correctAnswer,
                selectedChapter, question_level, selectedChapterId, type, imageQuestion, selectedSectionId);
        return fragment;
    }

    /**
     * Takes the same fourteen String parameters as the parent method, so it overrides it, but with
     * the chapter ninth, chapterId eleventh and sectionId last. The super call reorders them into
     * the parent's positions.
     */
    public void setValueInArguments(String question, String question_type, String option_type, String option1, String option2,
                                    String option3, String option4, String correctAnswer, String selectedChapter,
                                    String question_level, String selectedChapterId, String type, String imageQuestion,
                                    String selectedSectionId) {
        Bundle args = getArguments();
        args.putString("chapter", selectedChapter);
        args.putString("chapterId", selectedChapterId);
        super.setValueInArguments(question, question_type, option_type, option1, option2, option3, option4, correctAnswer,
                null, question_level, null, selectedSectionId, type, imageQuestion);
    }
}
