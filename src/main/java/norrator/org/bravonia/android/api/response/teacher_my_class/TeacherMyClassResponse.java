/*
 * Holds the teacher's classes reply. data.classes lists each class with its id, name, type, batch
 * grade subject id, student count and preferred language, all read through getters.
 */
package norrator.org.bravonia.android.api.response.teacher_my_class;

import java.util.List;

/**
 * data.classes: the classes a teacher teaches (type class, subject or both).
 */
public class TeacherMyClassResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ClassesBean> classes;

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public static class ClassesBean {

            private int class_id;
            private String class_name;
            /**
             * type is the raw string from the reply; nothing here checks it, so callers compare it
             * themselves.
             */
            private String type;
            private int batch_grade_subject_id;
            /**
             * total_students is an int and reads 0 when never set, which looks the same as an
             * empty class.
             */
            private int total_students;
            private String preferred_language;

            public int getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getType() {
                return type;
            }

            public int getBatch_grade_subject_id() {
                return batch_grade_subject_id;
            }

            public int getTotal_students() {
                return total_students;
            }

            public String getPreferred_language() {
                return preferred_language;
            }
        }
    }
}
