/*
 * Maps the diary list as the nested wrappers data, diaryList and notes, so reaching a note takes
 * getData().getDiaryList().getNotes(), and any wrapper along that path can be null. Each note has
 * an id, text, a comment count, student and teacher names, and a created_by block with the
 * author's name, role, photo and date. StudentNoteListingResponse extends this class, so changes
 * here also change the student reply.
 */
package norrator.org.bravonia.android.api.response.notes;

import java.util.List;

/**
 * data.diaryList.notes: the notes between a child's parent or the child and the teachers.
 */
public class ParentNoteListingResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DiaryListBean diaryList;

        public DiaryListBean getDiaryList() {
            return diaryList;
        }

        public static class DiaryListBean {

            private List<NotesBean> notes;

            public List<NotesBean> getNotes() {
                return notes;
            }

            public static class NotesBean {

                private int id;
                private String note;
                /**
                 * The reply carries only the count, not the comments, so a number can be shown
                 * without loading the thread.
                 */
                private int comments_count;
                private StudentBean student;
                private TeacherBean teacher;
                /**
                 * The note's date is inside created_by, not on the note itself.
                 */
                private CreatedByBean created_by;

                public int getId() {
                    return id;
                }

                public String getNote() {
                    return note;
                }

                public int getComments_count() {
                    return comments_count;
                }

                public StudentBean getStudent() {
                    return student;
                }

                public TeacherBean getTeacher() {
                    return teacher;
                }

                public CreatedByBean getCreated_by() {
                    return created_by;
                }

                /**
                 * Only the name is mapped for the student; no id is part of this shape.
                 */
                public static class StudentBean {

                    private String student_name;

                    public String getStudent_name() {
                        return student_name;
                    }
                }

                public static class TeacherBean {

                    private String teacher_name;

                    public String getTeacher_name() {
                        return teacher_name;
                    }
                }

                public static class CreatedByBean {

                    private String name;
                    private String role;
                    private String userPhoto;
                    private String created_date;

                    public String getName() {
                        return name;
                    }

                    public String getRole() {
                        return role;
                    }

                    public String getUserPhoto() {
                        return userPhoto;
                    }

                    public String getCreated_date() {
                        return created_date;
                    }
                }
            }
        }
    }
}
