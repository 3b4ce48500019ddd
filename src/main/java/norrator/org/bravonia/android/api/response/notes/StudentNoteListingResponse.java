package norrator.org.bravonia.android.api.response.notes;

import java.util.List;

/**
 * Reply of GET student/diary-list: data.diaryList.notes, the notes between the student and the teachers.
 */
public class StudentNoteListingResponse {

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
                private int comments_count;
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

                public CreatedByBean getCreated_by() {
                    return created_by;
                }

                public static class CreatedByBean {

                    private String name;
                    private String userPhoto;
                    private String created_date;

                    public String getName() {
                        return name;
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
