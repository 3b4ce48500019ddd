/*
 * Creates a QuestionFragment subclass whose argument Bundle carries the question's text, types,
 * four options, answer, type, image and level.
 */
package norrator.org.bravonia.android.fragments.editquestion;

import android.os.Bundle;

import norrator.org.bravonia.android.Constants;

/**
 * Step 1 of the second edit flow: the question form of QuestionFragment, prefilled with the
 * question; program and chapter are chosen in the next step.
 */
public class EditQuestionFragment extends QuestionFragment {

    public static EditQuestionFragment getInstance(String question, String question_type, String option_type, String option1,
                                                   String option2, String option3, String option4, String correctAnswer,
                                                   String type, String imageQuestion, String question_level) {
        EditQuestionFragment fragment = new EditQuestionFragment();
        Bundle bundle = new Bundle();
        // These names are this form's own keys. The image goes under "imageQuestion" and the level
        // under "question_level", not under PreviewQuestionFragment's "questionImage" and "level",
        // and the type goes under Constants.type.
        bundle.putString("question", question);
        bundle.putString("question_type", question_type);
        bundle.putString("option_type", option_type);
        bundle.putString("option1", option1);
        bundle.putString("option2", option2);
        bundle.putString("option3", option3);
        bundle.putString("option4", option4);
        bundle.putString("correctAnswer", correctAnswer);
        bundle.putString(Constants.type, type);
        bundle.putString("imageQuestion", imageQuestion);
        bundle.putString("question_level", question_level);
        fragment.setArguments(bundle);
        return fragment;
    }
}
