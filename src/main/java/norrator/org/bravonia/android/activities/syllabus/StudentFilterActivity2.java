package norrator.org.bravonia.android.activities.syllabus;

import norrator.org.bravonia.android.activities.exams.examhall.ExamFilterActivity;

/**
 * The dashboard's subject filter: picks one of the student's subjects ("all subjects" first) and
 * gives back selectedSubject and selectedSubjectId (-1 for all). Its starter passes nothing.
 */
public class StudentFilterActivity2 extends ExamFilterActivity {
}
