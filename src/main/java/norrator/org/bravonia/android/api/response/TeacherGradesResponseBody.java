package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * data: the grades a teacher teaches (id of the teacher's grade entry, grade_id, grade_name).
 */
public class TeacherGradesResponseBody {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int grade_id;
        private String grade_name;

        public int getId() {
            return id;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public String getGrade_name() {
            return grade_name;
        }
    }
}
