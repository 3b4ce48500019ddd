/*
 * Holds a teacher's schedule for a month. data.periods mixes class periods and exams, told apart
 * by type, and data.holidays lists dated holidays. A single PeriodsBean shape serves both kinds:
 * lesson fields (chapter, section, session, content) and exam fields (title, total marks, question
 * count) sit side by side. Any field never set stays null or 0.
 */
package norrator.org.bravonia.android.api.response.teacherschedule;

import java.util.List;

/**
 * data.periods (type period or exam) and data.holidays of a teacher's month.
 */
public class TeacherScheduleResponseBody {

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

            /**
             * type is the raw string from the reply and nothing here checks it, so callers branch
             * on it to choose which fields to read.
             */
            private String type;
            /**
             * date and publish_date are separate strings, and neither is parsed here.
             */
            private String date;
            private String publish_date;
            private String grade_name;
            private String subject_name;
            private String chapter_name;
            private String section_name;
            private int section_id;
            /**
             * section_id and session_no are ints and read 0 when never set.
             */
            private int session_no;
            private String title;
            /**
             * total_marks and no_of_question are raw ints, and no per-question mark is derived.
             * For example, 20 marks over 10 questions gives 2 each only if a caller divides them.
             */
            private int total_marks;
            private int no_of_question;
            /**
             * content stays null when never filled, so getContent needs a null check before
             * getStatus or getVideo_thumbnail.
             */
            private ContentBean content;

            public String getType() {
                return type;
            }

            public String getDate() {
                return date;
            }

            public String getPublish_date() {
                return publish_date;
            }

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

            public String getTitle() {
                return title;
            }

            public int getTotal_marks() {
                return total_marks;
            }

            public int getNo_of_question() {
                return no_of_question;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {

                /**
                 * Here status sits inside content, not on the period itself as it does in the
                 * student syllabus reply.
                 */
                private String status;
                private String video_thumbnail;
                private float avg_rating;

                public String getStatus() {
                    return status;
                }

                public String getVideo_thumbnail() {
                    return video_thumbnail;
                }

                public float getAvg_rating() {
                    return avg_rating;
                }
            }
        }

        /**
         * Unlike the syllabus reply's holiday class, this HolidaysBean has no compareTo, so any
         * sorting needs a comparator from the caller.
         */
        public static class HolidaysBean {

            private String title;
            private String description;
            private String date;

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
