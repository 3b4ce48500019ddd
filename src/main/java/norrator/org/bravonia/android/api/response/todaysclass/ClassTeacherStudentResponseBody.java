/*
 * Holds data.students as nested read-only objects: the outer object wraps a DataBean, which holds
 * the list of StudentBean entries. There are no setters and no field is assigned in this code.
 * Each getter therefore returns whatever was put into its field from outside, or the Java default
 * (null for strings and lists, 0 for ints) when nothing was.
 */
package norrator.org.bravonia.android.api.response.todaysclass;

import java.util.List;

/**
 * data.students: the students of a class teacher's class.
 */
public class ClassTeacherStudentResponseBody {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<StudentBean> students;

        public List<StudentBean> getStudents() {
            return students;
        }

        public static class StudentBean {

            private int student_id;
            private String name;
            private String profile_pic;
            /**
             * Three period counts are kept per student, and nothing here relates them. A caller
             * computing a share such as attended over total must handle a total of 0.
             */
            private int totalPeriods;
            private int releasedPeriods;
            private int attendedPeriods;
            private int user_id;
            private int batch_class_id;
            private String payment_status;

            public int getStudent_id() {
                return student_id;
            }

            public String getName() {
                return name;
            }

            public String getProfile_pic() {
                return profile_pic;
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

            public int getUser_id() {
                return user_id;
            }

            public int getBatch_class_id() {
                return batch_class_id;
            }

            public String getPayment_status() {
                return payment_status;
            }
        }
    }
}
