/*
 * Holds a reply with a message and a data block that locates a session by grade, subject, chapter,
 * session number and section id, plus a content item with its id and video thumbnail. Every class
 * in the tree implements Serializable, so the whole object can be passed as one serialized value.
 */
package norrator.org.bravonia.android.api.response.exams;

import java.io.Serializable;

public class SessionIncompleteResponse implements Serializable {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Java serialization fails with NotSerializableException if a non-null field's class does not
     * implement Serializable, so DataBean and ContentBean must keep the interface.
     */
    public static class DataBean implements Serializable {
        private String grade_name;
        private String subject_name;
        private int session_no;
        private String chapter_name;
        private int section_id;
        private ContentBean content;

        public String getGrade_name() {
            return grade_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public int getSession_no() {
            return session_no;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public int getSection_id() {
            return section_id;
        }

        public ContentBean getContent() {
            return content;
        }

        /**
         * Any field added here needs a Serializable type, or serializing the outer response
         * breaks.
         */
        public static class ContentBean implements Serializable {
            private int id;
            private String video_thumbnail;

            public int getId() {
                return id;
            }

            public String getVideo_thumbnail() {
                return video_thumbnail;
            }
        }
    }
}
