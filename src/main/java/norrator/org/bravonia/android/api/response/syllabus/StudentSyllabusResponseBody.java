/*
 * Holds one month's syllabus reply: a data object with a list of periods and a list of holidays.
 * Each period carries its grade, subject, chapter and section names, numbers, status, publish date
 * and a nested content item with rating, thumbnail and video. Every class is read through getters
 * only and has no setters, so values stay as parsed. HolidaysBean also has a compareTo that orders
 * holidays by their date text.
 */
package norrator.org.bravonia.android.api.response.syllabus;

import java.util.List;

import norrator.org.bravonia.android.beans.syllabus.StudentSessionBean;

/**
 * data.periods and data.holidays of a syllabus month.
 */
public class StudentSyllabusResponseBody {

    /**
     * data stays null until filled, and getData returns it as is, so callers check it before
     * calling getPeriods or getHolidays.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PeriodsBean> periods;
        private List<HolidaysBean> holidays;

        public List<PeriodsBean> getPeriods() {
            return periods;
        }

        public List<HolidaysBean> getHolidays() {
            return holidays;
        }

        public static class PeriodsBean {

            private String grade_name;
            private String subject_name;
            private String chapter_name;
            private String section_name;
            /**
             * section_id and session_no are ints, so a value never set reads as 0 rather than
             * null.
             */
            private int section_id;
            private int session_no;
            /**
             * status and publish_date are kept as raw strings; nothing here parses or checks them.
             */
            private String status;
            private String publish_date;
            private ContentBean content;

            public String getGrade_name() {
                return grade_name;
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

            public String getPublish_date() {
                return publish_date;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {

                private int id;
                /**
                 * avg_rating is a float and reads 0.0 when never set.
                 */
                private float avg_rating;
                private String video_thumbnail;
                private String online_video;

                public int getId() {
                    return id;
                }

                public float getAvg_rating() {
                    return avg_rating;
                }

                public String getVideo_thumbnail() {
                    return video_thumbnail;
                }

                public String getOnline_video() {
                    return online_video;
                }
            }
        }

        public static class HolidaysBean {

            private String title;
            private String description;
            private String date;

            /**
             * Compares this holiday's date with the date that StudentSessionBean.dateOf returns
             * for o. Both sides go through String.valueOf, so a null date becomes the text "null"
             * instead of throwing. The order is character by character, so "9" sorts after "10",
             * and date strings sort in time order only when they are zero-padded and start with
             * the year.
             */
            public int compareTo(Object o) {
                return String.valueOf(date).compareTo(String.valueOf(StudentSessionBean.dateOf(o)));
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
