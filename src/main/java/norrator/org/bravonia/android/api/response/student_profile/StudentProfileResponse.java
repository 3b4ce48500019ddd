/*
 * Maps the student's syllabus through data, professional_details and syllabus: a status string and
 * a list of subjects, each with its chapters. The syllabus, subject and chapter classes implement
 * Serializable and have full constructors, so code can build a syllabus itself and pass it as one
 * serialized value. The outer wrappers are not serializable.
 */
package norrator.org.bravonia.android.api.response.student_profile;

import java.io.Serializable;
import java.util.List;

/**
 * data.professional_details.syllabus: the student's course, "all" or the chosen subjects with
 * their chapters (none = the whole subject).
 */
public class StudentProfileResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ProfessionalDetailsBean professional_details;

        public ProfessionalDetailsBean getProfessional_details() {
            return professional_details;
        }

        public static class ProfessionalDetailsBean {

            private SyllabusBean syllabus;

            public SyllabusBean getSyllabus() {
                return syllabus;
            }

            /**
             * Serializing a syllabus also writes its list and every SubjectBean and ChaptersBean
             * in it, so each of those classes must stay Serializable.
             */
            public static class SyllabusBean implements Serializable {

                private String status;
                private List<SubjectBean> subject;

                /**
                 * The given list is stored as is, not copied, so later changes to it show through
                 * getSubject. A null list reaches getSubject unchanged.
                 */
                public SyllabusBean(String status, List<SubjectBean> subject) {
                    this.status = status;
                    this.subject = subject;
                }

                public String getStatus() {
                    return status;
                }

                public List<SubjectBean> getSubject() {
                    return subject;
                }

                public static class SubjectBean implements Serializable {

                    private int id;
                    private String name;
                    private List<ChaptersBean> chapters;
                    private String flag;

                    /**
                     * Declaring this constructor removes the no-arg one, so subjects built in code
                     * must pass all four values. A null chapters argument comes back unchanged
                     * from getChapters.
                     */
                    public SubjectBean(int id, String name, List<ChaptersBean> chapters, String flag) {
                        this.id = id;
                        this.name = name;
                        this.chapters = chapters;
                        this.flag = flag;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public List<ChaptersBean> getChapters() {
                        return chapters;
                    }

                    public static class ChaptersBean implements Serializable {

                        private int id;
                        private String name;
                        private String price;
                        private boolean selected;

                        /**
                         * A chapter built in code must pass id, name, price and its selected state
                         * at once; there are no setters to change them later.
                         */
                        public ChaptersBean(int id, String name, String price, boolean selected) {
                            this.id = id;
                            this.name = name;
                            this.price = price;
                            this.selected = selected;
                        }

                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }
                    }
                }
            }
        }
    }
}
