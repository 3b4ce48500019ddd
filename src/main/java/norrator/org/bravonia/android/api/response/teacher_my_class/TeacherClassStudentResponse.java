/*
 * Holds the students of one batch grade subject for its subject teacher. data.students lists each
 * student with ids, name, photo, period counts, batch class id, payment status and grade name.
 * StudentBean is the only class in the file with a constructor, so rows can also be built in code,
 * not only filled from a reply.
 */
package norrator.org.bravonia.android.api.response.teacher_my_class;

import java.util.List;

/**
 * data.students: the students a subject teacher teaches in one batch grade subject.
 */
public class TeacherClassStudentResponse {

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

            /**
             * student_id and user_id are kept as two separate numbers; neither is derived from the
             * other here.
             */
            private int student_id;
            private String name;
            private String profile_pic;
            /**
             * totalPeriods, releasedPeriods and attendedPeriods are raw counts; no attendance
             * ratio is computed here. For example, 6 attended of 8 released would be 75% only if a
             * caller divides them.
             */
            private int totalPeriods;
            private int releasedPeriods;
            private int attendedPeriods;
            private int user_id;
            private int batch_class_id;
            /**
             * payment_status is a raw string, and this class does not check its value.
             */
            private String payment_status;
            private String grade_name;

            /**
             * The constructor sets every field except grade_name, so a StudentBean built this way
             * returns null from getGrade_name.
             */
            public StudentBean(int student_id, String name, String profile_pic, int totalPeriods, int releasedPeriods,
                               int attendedPeriods, int user_id, int batch_class_id, String payment_status) {
                this.student_id = student_id;
                this.name = name;
                this.profile_pic = profile_pic;
                this.totalPeriods = totalPeriods;
                this.releasedPeriods = releasedPeriods;
                this.attendedPeriods = attendedPeriods;
                this.user_id = user_id;
                this.batch_class_id = batch_class_id;
                this.payment_status = payment_status;
            }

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

            public int getAttendedPeriods() {
                return attendedPeriods;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getPayment_status() {
                return payment_status;
            }

            public String getGrade_name() {
                return grade_name;
            }
        }
    }
}
