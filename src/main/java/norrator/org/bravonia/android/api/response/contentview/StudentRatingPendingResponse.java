/*
 * Carries what the rating prompt shows about the earlier session: its content id, the grade,
 * subject, chapter and section names, and the teacher's name and photo. Both classes are
 * Serializable, so the whole reply can be passed along by Java serialization.
 */
package norrator.org.bravonia.android.api.response.contentview;

import java.io.Serializable;

/**
 * Reply of GET student/content-views when the previous session must be rated first
 * (success RATING_REQUIRED_FOR_PREVIOUS): what the rating dialog shows about that session.
 */
public class StudentRatingPendingResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Reads 0 when unset, and callers cannot tell that apart from a real id 0 without other
         * checks.
         */
        private int content_id;
        private String grade_name;
        private String subject_name;
        private String chapter_name;
        private String section_name;
        private String teacher_name;
        private String teacher_photo;

        public int getContent_id() {
            return content_id;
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

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_photo() {
            return teacher_photo;
        }
    }
}
