/*
 * Maps a child's per-subject results: subject id and name, attended and released periods, and
 * total and obtained marks.
 */
package norrator.org.bravonia.android.api.response.parentchildlisting;

import java.util.List;

/**
 * data.subjects: a child's periods and marks per subject.
 */
public class ChildReportCardResponse {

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
            private int attendedPeriods;
            /**
             * attendedPeriods over releasedPeriods gives attendance; for example, 18 of 24 is 75%.
             * A releasedPeriods of 0 yields NaN or infinity in double math and throws in int
             * division.
             */
            private int releasedPeriods;
            /**
             * Marks are double here but int in StudentReportCardResponse, so only this reply keeps
             * fractional marks.
             */
            private double total_marks;
            private double obtained_marks;

            public int getSubject_id() {
                return subject_id;
            }

            public String getName() {
                return name;
            }

            public int getAttendedPeriods() {
                return attendedPeriods;
            }

            public int getReleasedPeriods() {
                return releasedPeriods;
            }

            public double getTotal_marks() {
                return total_marks;
            }

            public double getObtained_marks() {
                return obtained_marks;
            }
        }
    }
}
