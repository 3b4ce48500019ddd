package norrator.org.bravonia.android.activities.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows a short message to the user.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
