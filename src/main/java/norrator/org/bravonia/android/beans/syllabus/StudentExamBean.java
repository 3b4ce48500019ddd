/*
 * Holds one exam entry of the syllabus calendar, with its marks, question count, status flags and
 * a nested retest result, and orders itself against other calendar items by day. It has only
 * getters, so its fields are filled from outside by whatever reads the schedule data. compareTo
 * relies on StudentSessionBean.dateOf to read the other item's day.
 */
package norrator.org.bravonia.android.beans.syllabus;

/**
 * An exam of the syllabus calendar, as the schedule's periods of type "exam" give it.
 */
public class StudentExamBean {

    private String title;
    private String subject_name;
    private String publish_date;
    private String status;
    private int total_marks;
    private int obtained_marks;
    private int no_of_question;
    private String applicableToView;
    private String isActiveSyllabus;
    private RetestResultBean retestResult;

    /**
     * Compares day strings as text, which matches calendar order for yyyy-MM-dd; a null day
     * becomes "null", which sorts after any digit.
     */
    public int compareTo(Object o) {
        return String.valueOf(publish_date).compareTo(String.valueOf(StudentSessionBean.dateOf(o)));
    }

    public String getTitle() {
        return title;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_marks() {
        return total_marks;
    }

    public int getObtained_marks() {
        return obtained_marks;
    }

    public int getNo_of_question() {
        return no_of_question;
    }

    public String getApplicableToView() {
        return applicableToView;
    }

    public String getIsActiveSyllabus() {
        return isActiveSyllabus;
    }

    public RetestResultBean getRetestResult() {
        return retestResult;
    }

    public static class RetestResultBean {

        private int obtained_marks;
        private String status;

        public int getObtained_marks() {
            return obtained_marks;
        }

        public String getStatus() {
            return status;
        }
    }
}
