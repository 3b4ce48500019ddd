package norrator.org.bravonia.android.api.response.notes;

import java.util.List;

import norrator.org.bravonia.android.api.response.InstituteNoteListingResponse;

/**
 * data.diaryList.notes: the notes between a teacher and a student (or a colleague), in the same
 * shape as the institute's diary.
 */
public class TeacherNoteListingResponse {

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

            private List<InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean> notes;

            public List<InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean> getNotes() {
                return notes;
            }
        }
    }
}
