/*
 * Holds one student's per-subject progress as a teacher sees it. data has the grade name and a
 * subjects list. Each subject carries attended and released period counts, obtained and total
 * marks, and a flag for the subjects the signed-in teacher teaches.
 */
package norrator.org.bravonia.android.api.response.teacher_my_class;

import java.util.List;

/**
 * data.grade_name and data.subjects: a student's subjects with periods and marks, mySubject set on
 * those the signed-in teacher teaches the student.
 */
public class TeacherStudentProfileResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String grade_name;
        private List<SubjectsBean> subjects;

        public String getGrade_name() {
            return grade_name;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public static class SubjectsBean {

            private String name;
            /**
             * mySubject is a boolean, so a subject whose flag is never set reads as false.
             */
            private boolean mySubject;
            private int attendedPeriods;
            private int releasedPeriods;
            /**
             * obtained_marks and total_marks are raw ints, and no percentage is derived here.
             * total_marks can be 0, so a caller dividing by it must handle that case.
             */
            private int obtained_marks;
            private int total_marks;

            public String getName() {
                return name;
            }

            public boolean isMySubject() {
                return mySubject;
            }

            public int getAttendedPeriods() {
                return attendedPeriods;
            }

            public int getReleasedPeriods() {
                return releasedPeriods;
            }

            public int getObtained_marks() {
                return obtained_marks;
            }

            public int getTotal_marks() {
                return total_marks;
            }
        }
    }
}
