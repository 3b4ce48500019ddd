/*
 * Carries a flat list of periods, one per session row, each repeating its grade, subject, chapter
 * and section names instead of nesting them. The attached content gives the video and thumbnail
 * for that session. Any grouping into a tree is left to whoever reads the list.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

public class SyllabusResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PeriodsBean> periods;

        public List<PeriodsBean> getPeriods() {
            return periods;
        }

        public static class PeriodsBean {
            private String grade_name;
            private String subject_name;
            private String chapter_name;
            private String section_name;
            private int section_id;
            /**
             * section_id and session_no are primitives, so each reads 0 when never set rather than
             * null.
             */
            private int session_no;
            /**
             * Both flags are strings, not booleans, so a test on them compares text; this class
             * does not fix their allowed values.
             */
            private String applicableToView;
            private String isActiveSyllabus;
            /**
             * May stay null, so getContent() needs a check before getOnline_video() is called on
             * it.
             */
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

            public String getApplicableToView() {
                return applicableToView;
            }

            public String getIsActiveSyllabus() {
                return isActiveSyllabus;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {
                private int id;
                private String online_video;
                private String video_thumbnail;

                public int getId() {
                    return id;
                }

                public String getOnline_video() {
                    return online_video;
                }

                public String getVideo_thumbnail() {
                    return video_thumbnail;
                }
            }
        }
    }
}
