/*
 * Models a reply with a success string, a message and a data object. The data object nests
 * dashboard figures in two independent sections: counts about students and queries, and counts
 * about videos, views and rating. Reading a figure means walking data, then dashboard, then the
 * section, and any level left unset is null, so each step needs a null check. Numeric fields that
 * were never set read as 0.
 */
package norrator.org.bravonia.android.api.response;

public class TeacherDashBoardResponse {

    /**
     * success is text, not a boolean, so callers compare it as a string.
     */
    private String success;
    private String message;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Adds one level that holds only the dashboard, which is null when absent.
     */
    public static class DataBean {

        private DashboardBean dashboard;

        public DashboardBean getDashboard() {
            return dashboard;
        }

        public void setDashboard(DashboardBean dashboard) {
            this.dashboard = dashboard;
        }

        /**
         * The two sections are separate fields, so either can be null while the other is set.
         */
        public static class DashboardBean {

            private ClassTeacherDataBean class_teacher_data;
            private SubjectTeacherDataBean subject_teacher_data;

            public ClassTeacherDataBean getClass_teacher_data() {
                return class_teacher_data;
            }

            public void setClass_teacher_data(ClassTeacherDataBean class_teacher_data) {
                this.class_teacher_data = class_teacher_data;
            }

            public SubjectTeacherDataBean getSubject_teacher_data() {
                return subject_teacher_data;
            }

            public void setSubject_teacher_data(SubjectTeacherDataBean subject_teacher_data) {
                this.subject_teacher_data = subject_teacher_data;
            }

            /**
             * Holds four int counts; an unset count reads 0, so a missing value cannot be told
             * apart from a real zero.
             */
            public static class ClassTeacherDataBean {

                private int total_students;
                /**
                 * total_pending_query is a separate number from total_query, and nothing here
                 * checks that one is at most the other.
                 */
                private int total_pending_query;
                private int total_query;
                private int total_active_students;

                public int getTotal_students() {
                    return total_students;
                }

                public void setTotal_students(int total_students) {
                    this.total_students = total_students;
                }

                public int getTotal_pending_query() {
                    return total_pending_query;
                }

                public void setTotal_pending_query(int total_pending_query) {
                    this.total_pending_query = total_pending_query;
                }

                public int getTotal_query() {
                    return total_query;
                }

                public void setTotal_query(int total_query) {
                    this.total_query = total_query;
                }

                public int getTotal_active_students() {
                    return total_active_students;
                }

                public void setTotal_active_students(int total_active_students) {
                    this.total_active_students = total_active_students;
                }
            }

            public static class SubjectTeacherDataBean {

                private int total_video;
                private int total_views;
                /**
                 * avg_rating is a String while the other figures are ints, so it must be parsed
                 * before any arithmetic, and it may be null.
                 */
                private String avg_rating;

                public int getTotal_video() {
                    return total_video;
                }

                public void setTotal_video(int total_video) {
                    this.total_video = total_video;
                }

                public int getTotal_views() {
                    return total_views;
                }

                public void setTotal_views(int total_views) {
                    this.total_views = total_views;
                }

                /**
                 * Returns the text as stored, with no formatting.
                 */
                public String getAvg_rating() {
                    return avg_rating;
                }

                public void setAvg_rating(String avg_rating) {
                    this.avg_rating = avg_rating;
                }
            }
        }
    }
}
