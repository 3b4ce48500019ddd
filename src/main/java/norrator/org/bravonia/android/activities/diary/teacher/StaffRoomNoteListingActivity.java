package norrator.org.bravonia.android.activities.diary.teacher;

import android.content.Context;
import android.content.Intent;

/**
 * A teacher's diary with a colleague from the staff room: the same notes and endpoints as with a
 * student, keyed by the colleague's id.
 */
public class StaffRoomNoteListingActivity extends TeacherNoteListingActivity {

    public static Intent getStartIntent(Context context, int teacherId) {
        Intent intent = new Intent(context, StaffRoomNoteListingActivity.class);
        intent.putExtra(RECEIVER_ID, teacherId);
        return intent;
    }
}
