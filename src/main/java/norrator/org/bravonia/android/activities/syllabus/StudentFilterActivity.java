package norrator.org.bravonia.android.activities.syllabus;

import norrator.org.bravonia.android.activities.exams.examhall.ExamFilterActivity;

/**
 * The offline syllabus's subject filter: picks a subject and gives back selectedSubject and
 * selectedSubjectId, as the exam hall's filter does.
 */
public class StudentFilterActivity extends ExamFilterActivity {
}
