package norrator.org.bravonia.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.bravonia.norrator.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * The hub: the signed-in role's home, with the drawer of that role's screens.
 */
public class DrawerMenuActivity extends BaseActivity {

    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.tvSearch)
    TextView tvSearch;

    public static Intent getStartIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, DrawerMenuActivity.class);
        intent.putExtra(Constants.id, notificationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_menu);
        ButterKnife.bind(this);
    }
}
