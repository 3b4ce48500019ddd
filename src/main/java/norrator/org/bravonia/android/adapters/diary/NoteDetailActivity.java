/*
 * Screen whose onCreate only inflates activity_note_detail; it binds no data and holds no state of
 * its own.
 */
package norrator.org.bravonia.android.adapters.diary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.bravonia.norrator.android.R;

public class NoteDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
    }
}
