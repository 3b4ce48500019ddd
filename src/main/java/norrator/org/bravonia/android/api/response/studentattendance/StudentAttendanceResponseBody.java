/*
 * Maps attendance counts: present days and total days. For example, 18 of 20 gives 90%, and a
 * total_days of 0 must be handled before dividing.
 */
package norrator.org.bravonia.android.api.response.studentattendance;

public class StudentAttendanceResponseBody {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int present_days;
        private int total_days;

        public int getPresent_days() {
            return present_days;
        }

        public int getTotal_days() {
            return total_days;
        }
    }
}
