/*
 * Models the reply as data.subjects, a list of subjects. Each subject has its period counts, a
 * last-attended value and a to_be_watch entry that points at one session and its content. All
 * members are private fields read through getters only, and nothing in this code assigns them. A
 * missing nested object such as to_be_watch or content therefore comes back as null and must be
 * checked before its getters are called.
 */
package norrator.org.bravonia.android.api.response.todaysclass;

import java.util.List;

public class TodayClassListingResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SubjectsBean> subjects;

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public static class SubjectsBean {
            private String name;
            /**
             * This is held as a String while the two period counts below are ints, so it is shown
             * or parsed as given.
             */
            private String lastPeriodsAttended;
            private int attendedPeriods;
            private int totalPeriods;
            /**
             * This is also a String, not a boolean, so testing it means a string comparison. A
             * null here fails if equals is called on it, so put the constant on the left.
             */
            private String isActiveSyllabus;
            private ToBeWatchBean to_be_watch;

            public String getName() {
                return name;
            }

            public String getLastPeriodsAttended() {
                return lastPeriodsAttended;
            }

            public int getAttendedPeriods() {
                return attendedPeriods;
            }

            public int getTotalPeriods() {
                return totalPeriods;
            }

            public String getIsActiveSyllabus() {
                return isActiveSyllabus;
            }

            public ToBeWatchBean getTo_be_watch() {
                return to_be_watch;
            }

            public static class ToBeWatchBean {
                private String status;
                private String session_status;
                /**
                 * session_no is an int while section_id and content_id are Strings, so ids taken
                 * from this entry pass on as text.
                 */
                private int session_no;
                private String section_id;
                private String published_date;
                private ContentBean content;

                public String getStatus() {
                    return status;
                }

                public String getSession_status() {
                    return session_status;
                }

                public int getSession_no() {
                    return session_no;
                }

                public String getSection_id() {
                    return section_id;
                }

                public String getPublished_date() {
                    return published_date;
                }

                public ContentBean getContent() {
                    return content;
                }

                public static class ContentBean {
                    private String video_thumbnail;
                    private String content_id;

                    public String getVideo_thumbnail() {
                        return video_thumbnail;
                    }

                    public String getContent_id() {
                        return content_id;
                    }
                }
            }
        }
    }
}
