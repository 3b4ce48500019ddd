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

import java.lang.reflect.Proxy;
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
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;

/**
 * The hub: the signed-in role's home, with the drawer of that role's screens. The drawer holds the
 * role's menu (R.menu.drawer_student, drawer_teacher, drawer_parent, drawer_institute) followed by
 * R.menu.drawer_common. Each entry names its screen (an activity, or a fragment shown here as
 * another home) in SCREENS by class name, so an entry shows once its screen is in the build; a new
 * entry is a menu item plus one line there.
 */
public class DrawerMenuActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "DrawerMenuActivity";
    private static final String APP = "norrator.org.bravonia.android.";
    private static final String PARENT_HOME = APP + "fragments.ParentDashBoardFragment";
    private static final String SYLLABUS_SEARCH = APP + "activities.syllabus.SearchSyllabusWithHighlightActivity";
    /**
     * Each role's home: the code implies that a student learns as a trainee and a teacher teaches
     * as a trainer.
     */
    private static final Map<String, String> HOMES = new HashMap<>();
    private static final Map<Integer, String> SCREENS = new HashMap<>();

    static {
        HOMES.put(User.Role.STUDENT, APP + "fragments.TraineeDashBoardFragment");
        HOMES.put(User.Role.TEACHER, APP + "fragments.TrainerDashBoardFragment");
        HOMES.put(User.Role.PARENT, PARENT_HOME);
        HOMES.put(User.Role.INSTITUTE, APP + "fragments.InstituteDashBoardFragment");

        SCREENS.put(R.id.nav_student_dashboard, APP + "fragments.StudentDashbardFragment");
        SCREENS.put(R.id.nav_my_teachers, APP + "activities.teacherlisting.TeacherListingActivity");
        SCREENS.put(R.id.nav_continue_watching, APP + "activities.todaysclass.ContinueWatchActivity");
        SCREENS.put(R.id.nav_student_diary, APP + "activities.diary.student.StudentNoteListingActivity");
        SCREENS.put(R.id.nav_downloads, APP + "activities.chapterviewing.DownloadedVideoListingActivity");
        SCREENS.put(R.id.nav_teacher_dashboard, APP + "fragments.TeacherDashBoardFragment");
        SCREENS.put(R.id.nav_online_classes, APP + "activities.teacheronlineclass.TrainerClassListingActivity");
        SCREENS.put(R.id.nav_staff_room, APP + "activities.staffroom.StaffRoomActivity");
        SCREENS.put(R.id.nav_diary, APP + "activities.diary.teacher.SelectClassActivity");
        SCREENS.put(R.id.nav_question_bank, APP + "activities.teacherquestionlisting.QuestionBankActivity");
        SCREENS.put(R.id.nav_add_question, APP + "activities.exams.AddQuestionActivity");
        SCREENS.put(R.id.nav_teacher_question, APP + "activities.exams.TeacherQuestionActivity");
        SCREENS.put(R.id.nav_syllabus_filter, APP + "activities.syllabus.TeacherSyllabusActivity");
        SCREENS.put(R.id.nav_teacher_profile, APP + "activities.teacherprofile.TeacherProfileActivity");
        SCREENS.put(R.id.nav_fees, APP + "activities.fees.FeesActivity");
        SCREENS.put(R.id.nav_children, APP + "activities.parentchildlisting.ParentChildListingActivity");
        SCREENS.put(R.id.nav_add_child, APP + "activities.parentaddchild.AddChildActivity");
        SCREENS.put(R.id.nav_parent_profile, APP + "activities.parentchildlisting.ParentProfileActivity");
        SCREENS.put(R.id.nav_institute_profile, APP + "activities.institute.InstituteProfileActivity");
        SCREENS.put(R.id.nav_notifications, APP + "activities.notification.NotificationActivity");
        SCREENS.put(R.id.nav_settings, APP + "activities.settings.SettingsActivity");
    }

    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ImageView ivHeaderPhoto;
    private String role;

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
        User user = User.getLoggedInUserInstance(this);
        role = user != null ? user.getRole() : new SharedPreferencesHelper(this).getRole();
        if (role == null) {
            role = "";
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        drawerToggle.syncState();

        Integer roleMenu = roleMenu(role);
        if (roleMenu != null) {
            navigationView.inflateMenu(roleMenu);
        }
        navigationView.inflateMenu(R.menu.drawer_common);
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            String screen = SCREENS.get(menu.getItem(i).getItemId());
            menu.getItem(i).setVisible(screen == null || inBuild(screen));
        }
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.inflateHeaderView(R.layout.nav_header);
        ivHeaderPhoto = header.findViewById(R.id.ivProfilePic);
        TextView tvName = header.findViewById(R.id.tvName);
        if (user != null) {
            tvName.setText(getString(R.string.user_full_name, user.getFirstName(), user.getLastName()));
            showPhoto(user.getPhoto());
        }

        if (User.Role.STUDENT.equals(role) && inBuild(SYLLABUS_SEARCH)) {
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setClassName(DrawerMenuActivity.this, SYLLABUS_SEARCH));
                }
            });
        } else {
            tvSearch.setVisibility(View.GONE);
        }

        if (savedInstanceState == null) {
            showHome(HOMES.get(role), getString(R.string.app_name));
        }

        int notificationId = getIntent().getIntExtra(Constants.id, -1);
        if (notificationId != -1) {
            readNotification(notificationId);
        }
    }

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

    private boolean inBuild(String className) {
        try {
            Class.forName(className, false, getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the home fragment of that class in the container. The parent's home reports a new
     * profile photo, which the drawer header then shows.
     */
    private void showHome(String className, CharSequence title) {
        if (className == null || !inBuild(className)) {
            Log.w(TAG, "showHome: no home for role " + role);
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        if (PARENT_HOME.equals(className)) {
            setParentImageListener(fragment);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(title);
    }

    private void setParentImageListener(Fragment parentHome) {
        try {
            Class<?> listenerType = Class.forName(PARENT_HOME + "$OnParentImageChangeListener", true, getClassLoader());
            Object listener = Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{listenerType},
                    (proxy, method, args) -> {
                        if ("onParentImageChange".equals(method.getName())) {
                            showPhoto((String) args[0]);
                        }
                        return null;
                    });
            parentHome.getClass().getMethod("setOnParentImageChangeListener", listenerType).invoke(parentHome, listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showPhoto(String photo) {
        Glide.with(getApplicationContext()).load(photo == null ? "" : photo).asBitmap()
                .placeholder(R.drawable.default_user).into(ivHeaderPhoto);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_home) {
            showHome(HOMES.get(role), getString(R.string.app_name));
            return true;
        }
        String screen = SCREENS.get(item.getItemId());
        if (screen == null) {
            return false;
        }
        if (screen.startsWith(APP + "fragments.")) {
            showHome(screen, item.getTitle());
        } else if (item.getItemId() == R.id.nav_fees) {
            // the fees screen needs its month: its own starter gives it
            startActivity(FeesActivity.getStartIntent(this, -1));
        } else {
            startActivity(new Intent().setClassName(this, screen));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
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
