package norrator.org.bravonia.android.api.response.teacherlisting;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's teachers as "My teachers" reads them: the class teacher and the subject teachers
 * with their subjects. GET student/my-teacher answers one entry per enrolled program with its
 * teacher (the shape TeacherListingNewResponse reads); getData() gathers those entries per teacher,
 * the programs as the teacher's subjects. A trainee has no class teacher.
 */
public class TeacherListingResponse {

    private List<EntryBean> data;

    public DataBean getData() {
        DataBean out = new DataBean();
        out.subject_teacher = new ArrayList<>();
        for (EntryBean entry : data) {
            EntryBean.ProgramBean.TeacherBean teacher = entry.program.teacher;
            DataBean.SubjectTeacherBean row = null;
            for (DataBean.SubjectTeacherBean t : out.subject_teacher) {
                row = t.id == teacher.id ? t : row;
            }
            if (row == null) {
                row = new DataBean.SubjectTeacherBean();
                row.id = teacher.id;
                row.user_id = teacher.user.id;
                row.name = teacher.user.fname + " " + teacher.user.lname;
                row.profilePhoto = teacher.user.photo;
                row.rating = teacher.avg_content_rating;
                row.subjects = new ArrayList<>();
                out.subject_teacher.add(row);
            }
            DataBean.SubjectTeacherBean.SubjectsBean subject = new DataBean.SubjectTeacherBean.SubjectsBean();
            subject.name = entry.program.name;
            row.subjects.add(subject);
        }
        return out;
    }

    static class EntryBean {

        private ProgramBean program;

        static class ProgramBean {

            private String name;
            private TeacherBean teacher;

            static class TeacherBean {

                private int id;
                private float avg_content_rating;
                private UserBean user;

                static class UserBean {

                    private int id;
                    private String fname;
                    private String lname;
                    private String photo;
                }
            }
        }
    }

    public static class DataBean {

        private ClassTeacherBean class_teacher;
        private List<SubjectTeacherBean> subject_teacher;

        public ClassTeacherBean getClass_teacher() {
            return class_teacher;
        }

        public List<SubjectTeacherBean> getSubject_teacher() {
            return subject_teacher;
        }

        public static class ClassTeacherBean {

            private int id;
            private int user_id;
            private String name;
            private String profilePhoto;
            private float rating;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public float getRating() {
                return rating;
            }
        }

        public static class SubjectTeacherBean {

            private int id;
            private int user_id;
            private String name;
            private String profilePhoto;
            private float rating;
            private List<SubjectsBean> subjects;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public float getRating() {
                return rating;
            }

            public List<SubjectsBean> getSubjects() {
                return subjects;
            }

            public static class SubjectsBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
