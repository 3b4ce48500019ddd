package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * data.dates (yyyy-MM-dd, the days marked in the month) and data.students, each with one mark per
 * date ("P" present, "A" absent).
 */
public class AttendanceRegisterResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> dates;
        private List<StudentsBean> students;

        public List<String> getDates() {
            return dates;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public static class StudentsBean {

            private String name;
            private List<String> marks;

            public String getName() {
                return name;
            }

            public List<String> getMarks() {
                return marks;
            }
        }
    }
}
