/*
 * Lists answered questions, each with text, image, options and a correctAnswer flag; each option
 * carries its own correct_answer text and an attempted flag. The two setters let values change
 * after the reply is read, and the getters then report the changed values.
 */
package norrator.org.bravonia.android.api.response.exams;

import java.util.List;

public class ExamResultReponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QuestionsBean> questions;

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class QuestionsBean {
            private int answer_id;
            private String text;
            private String image;
            private boolean correctAnswer;
            private List<OptionsBean> options;

            public int getAnswer_id() {
                return answer_id;
            }

            public String getText() {
                return text;
            }

            public String getImage() {
                return image;
            }

            public boolean isCorrectAnswer() {
                return correctAnswer;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setCorrectAnswer(boolean correctAnswer) {
                this.correctAnswer = correctAnswer;
            }

            public static class OptionsBean {
                private int id;
                /**
                 * correct_answer is text rather than a boolean, so code deciding correctness
                 * compares strings and may then record the outcome through setCorrectAnswer.
                 */
                private String correct_answer;
                private String text;
                private String image;
                /**
                 * attempted starts false in Java and stays so until it is set from the reply or
                 * through setAttempted.
                 */
                private boolean attempted;

                public int getId() {
                    return id;
                }

                public String getCorrect_answer() {
                    return correct_answer;
                }

                public String getText() {
                    return text;
                }

                public String getImage() {
                    return image;
                }

                public boolean isAttempted() {
                    return attempted;
                }

                public void setAttempted(boolean attempted) {
                    this.attempted = attempted;
                }
            }
        }
    }
}
