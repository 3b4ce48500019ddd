package norrator.org.bravonia.android.activities.test;

import android.os.Bundle;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * Only inflates the session_view_test layout. There is no data, listener or state.
 */
public class SessionViewingTest extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_view_test);
    }
}
