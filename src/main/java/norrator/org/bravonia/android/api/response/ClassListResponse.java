/*
 * Reads data.classes, a list of class holders that pair descriptive names with a student count and
 * a fee amount and payment status. Ids, counts and the amount are ints and the rest strings; no
 * value here is parsed, converted or checked.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * data.classes: an institute's offline classes; with a payment_month, each class's fee for that month.
 */
public class ClassListResponse {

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

            /**
             * An absent id or total_students reads 0, since int fields default to zero rather than
             * null.
             */
            private int offline_class_id;
            private String class_name;
            private String board_name;
            private String grade_name;
            private String language_name;
            private int total_students;
            /**
             * The fee is a whole number; when the reply omits it, it reads 0 and payment_status
             * reads null.
             */
            private int amount;
            private String payment_status;

            public int getOffline_class_id() {
                return offline_class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getBoard_name() {
                return board_name;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public String getLanguage_name() {
                return language_name;
            }

            public int getTotal_students() {
                return total_students;
            }

            public int getAmount() {
                return amount;
            }

            public String getPayment_status() {
                return payment_status;
            }
        }
    }
}
