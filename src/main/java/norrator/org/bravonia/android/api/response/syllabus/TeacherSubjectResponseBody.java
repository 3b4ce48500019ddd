/*
 * Holds a teacher's subjects reply: data is a list of entries, each pairing an int subject_id with
 * its subject_name, read through getters only.
 */
package norrator.org.bravonia.android.api.response.syllabus;

import java.util.List;

/**
 * data: the subjects a teacher teaches.
 */
public class TeacherSubjectResponseBody {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int subject_id;
        private String subject_name;

        public int getSubject_id() {
            return subject_id;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }
}
