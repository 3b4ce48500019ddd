package norrator.org.bravonia.android.adapters.diary;

import android.content.Context;

import java.util.List;

import norrator.org.bravonia.android.api.response.InstituteNoteListingResponse;

/**
 * Lists the notes between the institute and a teacher, showing who wrote each one: the student's
 * diary list, on the institute's notes.
 */
public class InstituteNoteListingAdapter extends StudentNoteListingAdapter {

    public InstituteNoteListingAdapter(Context context, List<InstituteNoteListingResponse.DataBean.DiaryListBean.NotesBean> list) {
        super(context, list);
    }

    public interface Callback extends norrator.org.bravonia.android.adapters.base.Callback {
    }
}
