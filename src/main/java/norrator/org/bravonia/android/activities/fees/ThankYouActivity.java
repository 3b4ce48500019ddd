/*
 * Shows a thank-you screen after a payment and finishes itself when the btnDone button is tapped,
 * returning to the activity below it.
 */
package norrator.org.bravonia.android.activities.fees;

import android.os.Bundle;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * Shown once a payment went through; its button closes it.
 */
public class ThankYouActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        findViewById(R.id.btnDone).setOnClickListener(v -> finish());
    }
}
