package norrator.org.bravonia.android.activities;

import android.os.Bundle;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.parentaddchild.AddChildActivity;

/**
 * Profile completion screen for a parent: the profile is complete once a first child is linked,
 * so this is the add-child form (student ID, mobile number, relation → child OTP in
 * ParentOTPActivity, then the hub).
 */
public class ParentStudentRegistrationActivity extends AddChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(R.string.complete_your_profile);
        }
    }
}
