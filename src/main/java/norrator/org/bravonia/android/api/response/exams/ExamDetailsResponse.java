/*
 * Holds one exam's header: title, status, total marks, number of questions, obtained marks and
 * result text, plus the program name reached through exam_syllabus.program. Marks are ints, so a
 * percentage such as 37 of 50 comes out as 37 * 100 / 50 = 74 with integer division, done outside
 * this class.
 */
package norrator.org.bravonia.android.api.response.exams;

public class ExamDetailsResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String status;
        private int total_marks;
        private int no_of_question;
        private int obtained_marks;
        private String result;
        private ExamSyllabusBean exam_syllabus;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public int getTotal_marks() {
            return total_marks;
        }

        public int getNo_of_question() {
            return no_of_question;
        }

        public int getObtained_marks() {
            return obtained_marks;
        }

        public String getResult() {
            return result;
        }

        /**
         * Two nested holders stand between the exam and its program name, so both may need null
         * checks.
         */
        public ExamSyllabusBean getExam_syllabus() {
            return exam_syllabus;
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
    }
}
