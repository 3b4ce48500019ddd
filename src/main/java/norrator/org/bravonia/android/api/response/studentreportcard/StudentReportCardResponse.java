/*
 * Maps the student's per-subject results: id, name, total, released and attended periods, and
 * total and obtained marks.
 */
package norrator.org.bravonia.android.api.response.studentreportcard;

import java.util.List;

public class StudentReportCardResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SubjectsBean> subjects;

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public static class SubjectsBean {
            private int subject_id;
            private String name;
            /**
             * Attended over released and attended over total give different rates. For example,
             * 18/24 is 75% but 18/30 is 60%, so choose the divisor with care.
             */
            private int totalPeriods;
            private int releasedPeriods;
            private int attendedPeriods;
            /**
             * These int fields cannot hold a fractional score, while the child's report card uses
             * double for the same keys.
             */
            private int total_marks;
            private int obtained_marks;

            public int getSubject_id() {
                return subject_id;
            }

            public String getName() {
                return name;
            }

            public int getTotalPeriods() {
                return totalPeriods;
            }

            public int getReleasedPeriods() {
                return releasedPeriods;
            }

            public int getAttendedPeriods() {
                return attendedPeriods;
            }

            public int getTotal_marks() {
                return total_marks;
            }

            public int getObtained_marks() {
                return obtained_marks;
            }
        }
    }
}
