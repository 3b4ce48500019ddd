/*
 * Holds one teaching session of the syllabus calendar (subject, chapter, section, session number,
 * status flags and its content) and supplies the day lookup that sessions, exams and holidays
 * share for ordering. dateOf reads the day from any of those three kinds, and compareTo, here and
 * in StudentExamBean, compares the item's own day with it.
 */
package norrator.org.bravonia.android.beans.syllabus;

import norrator.org.bravonia.android.api.response.syllabus.StudentSyllabusResponseBody;

/**
 * A session (period) of the syllabus calendar, as the schedule's periods of type "period" give it.
 */
public class StudentSessionBean {

    private String publish_date;
    private String subject_name;
    private String chapter_name;
    private String section_name;
    private int section_id;
    private int session_no;
    private String status;
    private String applicableToView;
    private String isActiveSyllabus;
    private StudentSyllabusResponseBody.DataBean.PeriodsBean.ContentBean content;

    /** The day (yyyy-MM-dd) of a session, exam or holiday, for ordering the calendar. */
    public static String dateOf(Object o) {
        // Checks each calendar kind in turn; anything else, null included, falls through to the
        // empty string.
        if (o instanceof StudentSessionBean) {
            return ((StudentSessionBean) o).publish_date;
        } else if (o instanceof StudentExamBean) {
            return ((StudentExamBean) o).getPublish_date();
        } else if (o instanceof StudentSyllabusResponseBody.DataBean.HolidaysBean) {
            return ((StudentSyllabusResponseBody.DataBean.HolidaysBean) o).getDate();
        }
        return "";
    }

    /**
     * Plain text comparison: an unknown item's "" sorts before every day, and a null day on this
     * session is compared as "null".
     */
    public int compareTo(Object o) {
        return String.valueOf(publish_date).compareTo(String.valueOf(dateOf(o)));
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getSection_name() {
        return section_name;
    }

    public int getSection_id() {
        return section_id;
    }

    public int getSession_no() {
        return session_no;
    }

    public String getStatus() {
        return status;
    }

    public String getApplicableToView() {
        return applicableToView;
    }

    public String getIsActiveSyllabus() {
        return isActiveSyllabus;
    }

    public StudentSyllabusResponseBody.DataBean.PeriodsBean.ContentBean getContent() {
        return content;
    }
}
