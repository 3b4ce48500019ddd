/*
 * Unwraps data.questions into question holders, each with descriptive strings, chapter and program
 * ids, a rejection reason and a list of options. Every class down to the options is Serializable,
 * so a whole question list can be passed on as one object.
 */
package norrator.org.bravonia.android.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * The whole nesting must stay Serializable: a nested class without it would make serializing the
 * reply throw a NotSerializableException.
 */
public class QuestionListResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<QuestionsBean> questions;

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class QuestionsBean implements Serializable {
            private int id;
            private String text;
            private String image;
            /**
             * type, status and difficulty are free strings; this class defines no allowed values
             * for them.
             */
            private String type;
            private String status;
            private String difficulty;
            private String subject_name;
            private String chapter_name;
            private int chapter_id;
            private int program_id;
            /**
             * rejected_reason is null whenever the reply omits it.
             */
            private String rejected_reason;
            /**
             * options reads null, not an empty list, when the key is missing.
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

            public String getStatus() {
                return status;
            }

            public String getDifficulty() {
                return difficulty;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public String getChapter_name() {
                return chapter_name;
            }

            public int getChapter_id() {
                return chapter_id;
            }

            public int getProgram_id() {
                return program_id;
            }

            public String getRejected_reason() {
                return rejected_reason;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public static class OptionsBean implements Serializable {
                private int id;
                private String text;
                private String image;
                /**
                 * correct_answer is a string rather than a boolean, so telling which option is
                 * right depends on the text the server sends.
                 */
                private String correct_answer;

                public int getId() {
                    return id;
                }

                public String getText() {
                    return text;
                }

                public String getImage() {
                    return image;
                }

                public String getCorrect_answer() {
                    return correct_answer;
                }
            }
        }
    }
}
