/*
 * Shows the update screen and opens the store listing for this app's own package when the button
 * is tapped.
 */
package norrator.org.bravonia.android.activities.appupdate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.bravonia.norrator.android.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * Tells the user that a newer version of the app is needed; the button opens the app's store page.
 */
public class AppUpdate extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife wires this method to btnUpdate during bind in onCreate.
     */
    @OnClick(R.id.btnUpdate)
    void updateApp() {
        String packageName = getPackageName();
        try {
            // The market: link opens a store app. If no activity handles it, the
            // ActivityNotFoundException falls back to the web listing for the same package id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
