package norrator.org.bravonia.android.activities.teacherquestionlisting;

import android.os.Bundle;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * Only inflates the question bank layout. Nothing is loaded or bound here.
 */
public class QuestionBankActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
    }
}
