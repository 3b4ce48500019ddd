/*
 * Lists exams, each with title, status, marks, program name and a retest record holding that
 * retry's own status, marks and result. Field naming is mixed: totalMarks and noOfQuestions are
 * camelCase while obtained_marks uses an underscore. ExamDetailsResponse names the same figures
 * total_marks and no_of_question, so the two types are not interchangeable.
 */
package norrator.org.bravonia.android.api.response.exams;

import java.util.List;

public class ExamListingResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String status;
        private int obtained_marks;
        private int totalMarks;
        private int noOfQuestions;
        private ExamSyllabusBean exam_syllabus;
        /**
         * May be null; when present, its marks and result stand apart from the exam's own fields,
         * and this class does not merge them.
         */
        private RetestBean retest;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public int getObtained_marks() {
            return obtained_marks;
        }

        public int getTotalMarks() {
            return totalMarks;
        }

        public int getNoOfQuestions() {
            return noOfQuestions;
        }

        public ExamSyllabusBean getExam_syllabus() {
            return exam_syllabus;
        }

        public RetestBean getRetest() {
            return retest;
        }

        public static class ExamSyllabusBean {
            private ProgramBean program;

            public ProgramBean getProgram() {
                return program;
            }

            public static class ProgramBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        public static class RetestBean {
            private String status;
            private int obtained_marks;
            private String result;

            public String getStatus() {
                return status;
            }

            public int getObtained_marks() {
                return obtained_marks;
            }

            public String getResult() {
                return result;
            }
        }
    }
}
