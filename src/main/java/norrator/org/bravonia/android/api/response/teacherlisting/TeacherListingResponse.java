package norrator.org.bravonia.android.api.response.teacherlisting;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's teachers as "My teachers" reads them: the class teacher and the subject teachers
 * with their subjects. GET student/my-teacher answers one entry per enrolled program with its
 * teacher (the shape TeacherListingNewResponse reads) and, for a student of a class, one per teacher
 * of the class in that shape, its role "class" or "subject"; getData() takes the entry of role
 * "class" as the class teacher and gathers the others per teacher, their names as the teacher's
 * subjects. A trainee with no class has no class teacher.
 */
public class TeacherListingResponse {

    private List<EntryBean> data;

    public DataBean getData() {
        DataBean out = new DataBean();
        out.subject_teacher = new ArrayList<>();
        for (EntryBean entry : data) {
            EntryBean.ProgramBean.TeacherBean teacher = entry.program.teacher;
            if ("class".equals(entry.role)) {
                out.class_teacher = new DataBean.ClassTeacherBean();
                teacher.fill(out.class_teacher);
                continue;
            }
            DataBean.SubjectTeacherBean row = null;
            for (DataBean.SubjectTeacherBean t : out.subject_teacher) {
                row = t.getId() == teacher.id ? t : row;
            }
            if (row == null) {
                row = new DataBean.SubjectTeacherBean();
                teacher.fill(row);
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

        private String role;
        private ProgramBean program;

        static class ProgramBean {

            private String name;
            private TeacherBean teacher;

            static class TeacherBean {

                private int id;
                private float avg_content_rating;
                private UserBean user;

                void fill(DataBean.ClassTeacherBean bean) {
                    bean.id = id;
                    bean.user_id = user.id;
                    bean.name = user.fname + " " + user.lname;
                    bean.profilePhoto = user.photo;
                    bean.rating = avg_content_rating;
                }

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

        public static class SubjectTeacherBean extends ClassTeacherBean {

            private List<SubjectsBean> subjects;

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
