/*
 * Models the reply that starts a test: an id for the student's exam attempt and a list of
 * questions. Each question has text, an optional image, a type string and its answer options.
 * Unlike the session reply, none of these classes is Serializable.
 */
package norrator.org.bravonia.android.api.response.exams;

import java.util.List;

public class StartTestResponseBody {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int with no setter, so it reads 0 when nothing fills it.
         */
        private int student_exam_id;
        private List<QuestionsBean> questions;

        public int getStudent_exam_id() {
            return student_exam_id;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class QuestionsBean {
            private int id;
            private String text;
            private String image;
            private String type;
            /**
             * This stays null, not empty, when nothing fills it, so check it before iterating.
             */
            private List<OptionsBean> options;

            public int getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public String getImage() {
                return image;
            }

            public String getType() {
                return type;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public static class OptionsBean {
                private int id;
                private String text;
                private String image;

                public int getId() {
                    return id;
                }

                public String getText() {
                    return text;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
