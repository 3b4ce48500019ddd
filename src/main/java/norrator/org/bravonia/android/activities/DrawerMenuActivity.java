/*
 * Builds the signed-in user's main screen. onCreate reads the role from the stored user, or from
 * shared preferences when no user is stored, and uses it to pick the drawer menus, the search
 * box's visibility and the first fragment in the container. Drawer taps reach
 * onNavigationItemSelected, which looks the item id up in SCREENS and either swaps a fragment into
 * the container through showHome or starts an activity. The role field is set once in onCreate and
 * read again whenever the home item is chosen. When started with a notification id, the hub also
 * reports that notification to the server as read.
 */
package norrator.org.bravonia.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;

import org.bravonia.norrator.android.R;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.chapterviewing.DownloadedVideoListingActivity;
import norrator.org.bravonia.android.activities.diary.student.StudentNoteListingActivity;
import norrator.org.bravonia.android.activities.diary.teacher.SelectClassActivity;
import norrator.org.bravonia.android.activities.exams.AddQuestionActivity;
import norrator.org.bravonia.android.activities.exams.TeacherQuestionActivity;
import norrator.org.bravonia.android.activities.institute.InstituteProfileActivity;
import norrator.org.bravonia.android.activities.notification.NotificationActivity;
import norrator.org.bravonia.android.activities.parentaddchild.AddChildActivity;
import norrator.org.bravonia.android.activities.parentchildlisting.ParentChildListingActivity;
import norrator.org.bravonia.android.activities.parentchildlisting.ParentProfileActivity;
import norrator.org.bravonia.android.activities.settings.SettingsActivity;
import norrator.org.bravonia.android.activities.staffroom.StaffRoomActivity;
import norrator.org.bravonia.android.activities.syllabus.SearchSyllabusWithHighlightActivity;
import norrator.org.bravonia.android.activities.syllabus.TeacherSyllabusActivity;
import norrator.org.bravonia.android.activities.teacherlisting.TeacherListingActivity;
import norrator.org.bravonia.android.activities.teacheronlineclass.TrainerClassListingActivity;
import norrator.org.bravonia.android.activities.teacherprofile.TeacherProfileActivity;
import norrator.org.bravonia.android.activities.teacherquestionlisting.QuestionBankActivity;
import norrator.org.bravonia.android.activities.todaysclass.ContinueWatchActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.fragments.InstituteDashBoardFragment;
import norrator.org.bravonia.android.fragments.ParentDashBoardFragment;
import norrator.org.bravonia.android.fragments.StudentDashbardFragment;
import norrator.org.bravonia.android.fragments.TeacherDashBoardFragment;
import norrator.org.bravonia.android.fragments.TraineeDashBoardFragment;
import norrator.org.bravonia.android.fragments.TrainerDashBoardFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;

/**
 * The hub: the signed-in role's home, with the drawer of that role's screens. The drawer holds the
 * role's menu (R.menu.drawer_student, drawer_teacher, drawer_parent, drawer_institute) followed by
 * R.menu.drawer_common. Each entry names its screen (an activity, or a fragment shown here as
 * another home) in SCREENS; a new entry is a menu item plus one line there.
 */
public class DrawerMenuActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tag for the warning logged when a role has no home fragment and for the notification result.
     */
    private static final String TAG = "DrawerMenuActivity";
    /**
     * Each role's home: a student learns as a trainee and a teacher teaches as a trainer.
     */
    private static final Map<String, Class<? extends Fragment>> HOMES = new HashMap<>();
    /**
     * Maps a drawer item id to the class it opens: a class that extends Fragment is shown in the
     * container, and any other class is started as an activity. An id with no entry here, other
     * than nav_home, makes the selection return false.
     */
    private static final Map<Integer, Class<?>> SCREENS = new HashMap<>();

    static {
        // Keys are the role strings from User.Role; any other role, including the empty string
        // onCreate falls back to, gets null from HOMES.get and so no home fragment.
        HOMES.put(User.Role.STUDENT, TraineeDashBoardFragment.class);
        HOMES.put(User.Role.TEACHER, TrainerDashBoardFragment.class);
        HOMES.put(User.Role.PARENT, ParentDashBoardFragment.class);
        HOMES.put(User.Role.INSTITUTE, InstituteDashBoardFragment.class);

        // Entries whose class extends Fragment replace the home in the container instead of
        // opening a new screen; onNavigationItemSelected tells the two kinds apart at run time, so
        // this map needs no marker.
        SCREENS.put(R.id.nav_student_dashboard, StudentDashbardFragment.class);
        SCREENS.put(R.id.nav_my_teachers, TeacherListingActivity.class);
        SCREENS.put(R.id.nav_continue_watching, ContinueWatchActivity.class);
        SCREENS.put(R.id.nav_student_diary, StudentNoteListingActivity.class);
        SCREENS.put(R.id.nav_downloads, DownloadedVideoListingActivity.class);
        SCREENS.put(R.id.nav_teacher_dashboard, TeacherDashBoardFragment.class);
        SCREENS.put(R.id.nav_online_classes, TrainerClassListingActivity.class);
        SCREENS.put(R.id.nav_staff_room, StaffRoomActivity.class);
        SCREENS.put(R.id.nav_diary, SelectClassActivity.class);
        SCREENS.put(R.id.nav_question_bank, QuestionBankActivity.class);
        SCREENS.put(R.id.nav_add_question, AddQuestionActivity.class);
        SCREENS.put(R.id.nav_teacher_question, TeacherQuestionActivity.class);
        SCREENS.put(R.id.nav_syllabus_filter, TeacherSyllabusActivity.class);
        SCREENS.put(R.id.nav_teacher_profile, TeacherProfileActivity.class);
        // nav_fees is listed so the lookup finds it, but onNavigationItemSelected starts it
        // through FeesActivity.getStartIntent rather than with a bare Intent.
        SCREENS.put(R.id.nav_fees, FeesActivity.class);
        SCREENS.put(R.id.nav_children, ParentChildListingActivity.class);
        SCREENS.put(R.id.nav_add_child, AddChildActivity.class);
        SCREENS.put(R.id.nav_parent_profile, ParentProfileActivity.class);
        SCREENS.put(R.id.nav_institute_profile, InstituteProfileActivity.class);
        SCREENS.put(R.id.nav_notifications, NotificationActivity.class);
        SCREENS.put(R.id.nav_settings, SettingsActivity.class);
    }

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    private DrawerLayout drawerLayout;
    /**
     * Drives the action-bar home button; onOptionsItemSelected hands each tap to it before the
     * superclass sees it.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set when the header is inflated in onCreate; showPhoto loads into it, so it must exist
     * before any photo callback runs.
     */
    private ImageView ivHeaderPhoto;
    /**
     * Never null after onCreate: a missing role becomes the empty string, because roleMenu
     * switches on it and a switch on a null string throws.
     */
    private String role;

    /**
     * Builds the intent used when a notification opens the hub; onCreate reads the id back under
     * Constants.id. Passing -1 means no read call is made, since -1 is also the value onCreate
     * gets when the extra is absent.
     */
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
        // The stored user is preferred. The preference value is used only when no user is stored,
        // and in that case the header name and photo are left unset.
        User user = User.getLoggedInUserInstance(this);
        role = user != null ? user.getRole() : new SharedPreferencesHelper(this).getRole();
        if (role == null) {
            role = "";
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        // Registering the toggle as a drawer listener keeps its icon in step with the drawer;
        // syncState, called after the up button is enabled, draws the starting icon.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        drawerToggle.syncState();

        // The role's menu is inflated before drawer_common, so its entries sit above the common
        // ones; an unknown role gets only the common menu.
        Integer roleMenu = roleMenu(role);
        if (roleMenu != null) {
            navigationView.inflateMenu(roleMenu);
        }
        navigationView.inflateMenu(R.menu.drawer_common);
        navigationView.setNavigationItemSelectedListener(this);
        // The header's profile picture view is kept so that later photo updates can reach it.
        View header = navigationView.inflateHeaderView(R.layout.nav_header);
        ivHeaderPhoto = header.findViewById(R.id.ivProfilePic);
        TextView tvName = header.findViewById(R.id.tvName);
        if (user != null) {
            tvName.setText(getString(R.string.user_full_name, user.getFirstName(), user.getLastName()));
            showPhoto(user.getPhoto());
        }

        // Only students get the search box, which opens the syllabus search; for every other role
        // it is removed from the layout.
        if (User.Role.STUDENT.equals(role)) {
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DrawerMenuActivity.this, SearchSyllabusWithHighlightActivity.class));
                }
            });
        } else {
            tvSearch.setVisibility(View.GONE);
        }

        // On a fresh start the role's home is created. After recreation the fragment manager has
        // already put a new instance of the old fragment back in the container, so only the photo
        // listener that showHome would have set is attached again.
        if (savedInstanceState == null) {
            showHome(HOMES.get(role), getString(R.string.app_name));
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
            if (restored instanceof ParentDashBoardFragment) {
                ((ParentDashBoardFragment) restored).setOnParentImageChangeListener(this::showPhoto);
            }
        }

        // -1 is what an intent without the extra yields, as when the hub is opened with a plain
        // Intent.
        int notificationId = getIntent().getIntExtra(Constants.id, -1);
        if (notificationId != -1) {
            readNotification(notificationId);
        }
    }

    /**
     * Returns the menu resource for one of the four role strings, or null for any other string,
     * including the empty one.
     */
    private static Integer roleMenu(String role) {
        switch (role) {
            case User.Role.STUDENT:
                return R.menu.drawer_student;
            case User.Role.TEACHER:
                return R.menu.drawer_teacher;
            case User.Role.PARENT:
                return R.menu.drawer_parent;
            case User.Role.INSTITUTE:
                return R.menu.drawer_institute;
            default:
                return null;
        }
    }

    /**
     * Shows that home fragment in the container. The parent's home reports a new profile photo,
     * which the drawer header then shows.
     */
    private void showHome(Class<? extends Fragment> home, CharSequence title) {
        // A null home comes from an unrecognised role; the container and title are then left as
        // they are.
        if (home == null) {
            Log.w(TAG, "showHome: no home for role " + role);
            return;
        }
        // Creates the fragment through the manager's FragmentFactory by class name, the same way
        // the manager rebuilds it after recreation.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), home.getName());
        if (fragment instanceof ParentDashBoardFragment) {
            ((ParentDashBoardFragment) fragment).setOnParentImageChangeListener(this::showPhoto);
        }
        // replace drops the fragment the container held and nothing goes on the back stack, so
        // switching between a dashboard and home swaps in place and Back leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Home passes the app name; a fragment chosen from the drawer passes its menu item's
        // title.
        setTitle(title);
    }

    private void showPhoto(String photo) {
        // A null photo is swapped for an empty string before it reaches Glide, and default_user is
        // the placeholder. The load is tied to the application context rather than to this
        // activity.
        Glide.with(getApplicationContext()).load(photo == null ? "" : photo).asBitmap()
                .placeholder(R.drawable.default_user).into(ivHeaderPhoto);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for any tapped item, even one that then returns false.
        drawerLayout.closeDrawer(GravityCompat.START);
        // nav_home has no SCREENS entry and is checked first; it shows the role's home again.
        if (item.getItemId() == R.id.nav_home) {
            showHome(HOMES.get(role), getString(R.string.app_name));
            return true;
        }
        // Returning false for an id with no entry tells NavigationView not to mark that item as
        // selected.
        Class<?> screen = SCREENS.get(item.getItemId());
        if (screen == null) {
            return false;
        }
        // For example, an item mapped to a Fragment subclass replaces the container's content
        // under its own title, while an activity class opens on top of the hub.
        if (Fragment.class.isAssignableFrom(screen)) {
            showHome(screen.asSubclass(Fragment.class), item.getTitle());
        } else if (item.getItemId() == R.id.nav_fees) {
            // the fees screen needs its month: its own starter gives it
            startActivity(FeesActivity.getStartIntent(this, -1));
        } else {
            startActivity(new Intent(this, screen));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer; other items fall
        // through to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Marks the notification that opened the hub as read; the result is only logged.
     */
    private void readNotification(int id) {
        // Queued while the home loads; nothing on screen waits for the reply, and no dialog is
        // shown.
        BaseApi.getClient(getApplicationContext()).create(UserApiInterface.class).postReadNotification(id)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        Log.d(TAG, "readNotification: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
