/*
 * Shows the signed-in user's notifications as a paged vertical list and sends a tapped item to the
 * screen that matches its type. onResume resets the page counter and asks for page 1. Scrolling
 * reaches loadMoreItems, which goes through loadFeeds to fetchNotifications, and the response
 * callback adds rows to the list the adapter was built with. The page, totalPages and isLoading
 * fields are shared by these steps and the scroll hook, so only one page request runs at a time.
 * Opening the screen also clears the app's posted status-bar notifications.
 */
package norrator.org.bravonia.android.activities.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.DrawerMenuActivity;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.diary.NoteCommentActivity;
import norrator.org.bravonia.android.activities.doubts.StudentDoubtListingActivity;
import norrator.org.bravonia.android.activities.doubts.TeacherDoubtListingActivity;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.parentchildlisting.ParentChildReportCard;
import norrator.org.bravonia.android.activities.staffroom.StaffRoomTeacherProfileActvity;
import norrator.org.bravonia.android.activities.teacheronlineclass.TraineeProfileActivity;
import norrator.org.bravonia.android.activities.videolisting.VideoListingActivity;
import norrator.org.bravonia.android.adapters.NotificationAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.notification.NotificationResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.Utils;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private String role;
    /**
     * The same list object is passed to the adapter in onCreate, and later updates only change it
     * in place before notifyDataSetChanged, so it should not be reassigned.
     */
    private List<NotificationResponse.DataBean.NotificationsBean> notificationsBeanList = new ArrayList<>();
    private UserApiInterface mUserApiInterface;
    /**
     * Page count from the last successful response; it stays 0 until then, so loadFeeds lets only
     * page 1 through before the first reply.
     */
    private double totalPages = 0;
    /**
     * Number of the last page requested, counted from 1; 0 means nothing has been requested since
     * the last reset in onResume.
     */
    private int page = 0;
    /**
     * Set while a page request is pending; loadMoreItems and onResume start nothing while it is
     * true, and both response callbacks clear it.
     */
    private boolean isLoading = false;
    private FragmentManager fm;
    private CustomDialogFragment customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.notification);
        }
        // When no logged-in user is returned, role stays null.
        User user = User.getLoggedInUserInstance(this);
        if (user != null) {
            role = user.getRole();
        }
        mUserApiInterface = BaseApi.getClient(this).create(UserApiInterface.class);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new NotificationAdapter(this, notificationsBeanList);
        recyclerView.setAdapter(adapter);
        // Scroll events reach loadMoreItems through this hook, which starts a request only when
        // none is pending.
        recyclerView.addOnScrollListener(new PaginationScrollCallback(mLayoutManager) {
            @Override
            public void loadItems() {
                NotificationActivity.this.loadMoreItems();
            }
        });

        // Each tap is dispatched on the notification's type string, and types not listed do
        // nothing. Every branch that opens a screen first requires getData() to be non-null, even
        // when it reads no field from it, and passes notificationId on to that screen's start
        // intent.
        adapter.setCallback(new NotificationAdapter.Callback() {
            @Override
            public void onItemClick(int pos, NotificationResponse.DataBean.NotificationsBean notificationsBean) {
                String notificationType = notificationsBean.getType();
                int notificationId = notificationsBean.getId();
                switch (notificationType) {
                    case "NEW_NOTE":
                        if (notificationsBean.getData() != null) {
                            int noteId = notificationsBean.getData().getNote_id();
                            // For a new note only students and teachers are sent to the comment
                            // screen; any other role gets no navigation.
                            if (role.equalsIgnoreCase(Constants.student)) {
                                Intent intent = NoteCommentActivity.getStartIntent(NotificationActivity.this, noteId, notificationId);
                                NotificationActivity.this.startActivity(intent);
                            } else if (role.equalsIgnoreCase(Constants.teacher)) {
                                Intent intent = NoteCommentActivity.getStartIntent(NotificationActivity.this, noteId, notificationId);
                                NotificationActivity.this.startActivity(intent);
                            }
                        }
                        break;
                    case "COMMENT_NOTE":
                        if (notificationsBean.getData() != null) {
                            int noteId = notificationsBean.getData().getNote_id();
                            // Unlike NEW_NOTE, a comment notification also opens the comment
                            // screen for parents.
                            if (role.equalsIgnoreCase(Constants.student)) {
                                Intent intent = NoteCommentActivity.getStartIntent(NotificationActivity.this, noteId, notificationId);
                                NotificationActivity.this.startActivity(intent);
                            } else if (role.equalsIgnoreCase(Constants.teacher)) {
                                Intent intent = NoteCommentActivity.getStartIntent(NotificationActivity.this, noteId, notificationId);
                                NotificationActivity.this.startActivity(intent);
                            } else if (role.equalsIgnoreCase(Constants.parent)) {
                                Intent intent = NoteCommentActivity.getStartIntent(NotificationActivity.this, noteId, notificationId);
                                NotificationActivity.this.startActivity(intent);
                            }
                        }
                        break;

                    case "ANSWER_DOUBT":
                        if (notificationsBean.getData() != null) {
                            int contentId = notificationsBean.getData().getContent_id();
                            Intent intent = StudentDoubtListingActivity.getStartIntent(NotificationActivity.this, contentId, notificationId);
                            NotificationActivity.this.startActivity(intent);
                        }
                        break;

                    case "REJECT_DOUBT":
                        // A rejected doubt has no screen to open, so the tap only reports the
                        // notification as read to the server.
                        readNotification(notificationId);
                        break;

                    case "NEW_DOUBT":
                        if (notificationsBean.getData() != null) {
                            int contentId = notificationsBean.getData().getContent_id();
                            Intent intent = TeacherDoubtListingActivity.getStartIntent(NotificationActivity.this, contentId, notificationId);
                            NotificationActivity.this.startActivity(intent);
                        }
                        break;

                    case "TEACHER_MISS_CALL_ALERT":
                        if (notificationsBean.getData() != null) {
                            int id = notificationsBean.getData().getId();
                            // This local role comes from the payload and hides the field inside
                            // this block, so the target depends on the role carried in the
                            // notification rather than the signed-in user's.
                            String role = notificationsBean.getData().getRole();
                            int student_id = notificationsBean.getData().getStudent_id();
                            switch (role) {
                                case "student":
                                    Intent intent = TraineeProfileActivity.getStartIntent(NotificationActivity.this, id, notificationId);
                                    NotificationActivity.this.startActivity(intent);
                                    break;
                                case "teacher":
                                    Intent intent1 = StaffRoomTeacherProfileActvity.getStartIntent(NotificationActivity.this, id, notificationId);
                                    NotificationActivity.this.startActivity(intent1);
                                    break;
                                case "parent":
                                    // For the parent case the profile is opened with student_id
                                    // rather than the payload id.
                                    Intent intent2 = TraineeProfileActivity.getStartIntent(NotificationActivity.this, student_id, notificationId);
                                    NotificationActivity.this.startActivity(intent2);
                                    break;
                            }
                        }
                        break;
                    case "CONNECT_CALL_REQUEST":
                        if (notificationsBean.getData() != null) {
                            int id = notificationsBean.getData().getId();
                            String userRole = notificationsBean.getData().getRole();
                            switch (userRole) {
                                case "student":
                                    Intent intent = TraineeProfileActivity.getStartIntent(NotificationActivity.this, id, notificationId);
                                    NotificationActivity.this.startActivity(intent);
                                    break;
                                case "teacher":
                                    Intent intent1 = StaffRoomTeacherProfileActvity.getStartIntent(NotificationActivity.this, id, notificationId);
                                    NotificationActivity.this.startActivity(intent1);
                                    break;
                                case "parent":
                                    // A parent is sent to the drawer menu screen, which receives
                                    // only the notification id.
                                    Intent intent2 = DrawerMenuActivity.getStartIntent(NotificationActivity.this, notificationId);
                                    NotificationActivity.this.startActivity(intent2);
                                    break;
                            }
                        }
                        break;
                    case "SUBSCRIPTION_EXPIRY":
                        if (notificationsBean.getData() != null) {
                            Intent intent = FeesActivity.getStartIntent(NotificationActivity.this, notificationId);
                            NotificationActivity.this.startActivity(intent);
                        }
                        break;
                    case "CONTENT_APPROVE_NOTIFICATION":
                        if (notificationsBean.getData() != null) {
                            Intent intent = VideoListingActivity.getStartIntent(NotificationActivity.this, notificationId);
                            NotificationActivity.this.startActivity(intent);
                        }
                        break;
                    case "CONTENT_REJECT_NOTIFICATION":
                        if (notificationsBean.getData() != null) {
                            Intent intent = VideoListingActivity.getStartIntent(NotificationActivity.this, notificationId);
                            NotificationActivity.this.startActivity(intent);
                        }
                        break;
                    case "STUDENT_FAILED":
                        if (notificationsBean.getData() != null) {
                            int id = notificationsBean.getData().getId();
                            int student_id = notificationsBean.getData().getStudent_id();
                            // Here role is the activity field again, because the payload role
                            // above is scoped to its own block, so the signed-in user's role picks
                            // the target; a student role matches no case and nothing opens.
                            switch (role) {
                                case "teacher":
                                    Intent intent = TraineeProfileActivity.getStartIntent(NotificationActivity.this, student_id, notificationId);
                                    NotificationActivity.this.startActivity(intent);
                                    break;
                                case "parent":
                                    Intent intent1 = ParentChildReportCard.getStartIntent(NotificationActivity.this, student_id, notificationId);
                                    NotificationActivity.this.startActivity(intent1);
                                    break;
                            }
                        }
                        break;
                }
            }
        });
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Clears every status-bar notification this app has posted, since the user is now
            // looking at the full list.
            manager.cancelAll();
        }

    }

    private void readNotification(int notificationId) {
        Retrofit retrofit = BaseApi.getClient(getApplicationContext());
        UserApiInterface apiService = retrofit.create(UserApiInterface.class);
        // Only the id is sent; the callback below changes no local state, so the list row is not
        // updated by this call.
        Call<JsonElement> call = apiService.postReadNotification(notificationId);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    private void loadMoreItems() {
        // Skipping while a request is pending stops repeated scroll events from asking for the
        // same page twice.
        if (!isLoading) {
            loadFeeds();
        }
    }

    private void loadFeeds() {
        // The page number is raised before the range check, so once past the last page it keeps
        // growing on each scroll while no request is sent.
        page++;

        // Page 1 always passes, as totalPages is unknown before the first reply. With 3 total
        // pages, pages 1 to 3 are fetched and a fourth scroll makes page 4, which fails the check.
        if (page == 1 || page <= totalPages) {
            HashMap<String, String> query = new HashMap<>();
            query.put("page", String.valueOf(page));
            fetchNotifications(query);
        }
    }

    private void fetchNotifications(HashMap<String, String> query) {
        fm = getSupportFragmentManager();
        // A new progress dialog is created per request and kept in the field so the callback can
        // dismiss it.
        customProgressDialog = Utils.getCustomProgressDialog("", false);
        customProgressDialog.show(fm, customProgressDialog.getTag());
        // The flag is set before the call is queued, so a scroll arriving while the request is
        // queued is already blocked.
        isLoading = true;
        Call<NotificationResponse> call = mUserApiInterface.getNotifications(query);
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // The dialog and the loading flag are cleared before the result is checked, so an
                // unsuccessful response does not leave the screen blocked.
                customProgressDialog.dismiss();
                isLoading = false;
                if (response.isSuccessful()) {
                    NotificationResponse notificationResponse = response.body();
                    List<NotificationResponse.DataBean.NotificationsBean> notificationsBeans = notificationResponse.getData().getNotifications();
                    NotificationResponse.DataBean.PaginateBean paginateBean = notificationResponse.getData().getPaginate();
                    int dataPerPage = paginateBean.getData_per_page();
                    int totalRow = paginateBean.getTotal_rows();
                    // Worked example: 45 total rows at 20 per page gives ceil(2.25) = 3 pages.
                    // Both operands are doubles, so a zero page size yields Infinity or NaN
                    // instead of throwing; with NaN only page 1 ever passes the check in
                    // loadFeeds.
                    totalPages = Math.ceil((double) totalRow / (double) dataPerPage);
                    if (page == 1) {
                        // Page 1 means a fresh load from onResume, so old rows are replaced
                        // instead of appended to.
                        notificationsBeanList.clear();
                    }
                    if (notificationsBeans != null) {
                        // A null notification list keeps the rows already shown but still triggers
                        // a redraw below.
                        notificationsBeanList.addAll(notificationsBeans);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Like onFailure, an unsuccessful status rolls the page back so the same page
                    // is asked for on the next scroll.
                    page--;
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                customProgressDialog.dismiss();
                // The failed page number is given back, so the next scroll asks for the same page
                // again.
                page--;
                isLoading = false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        // The home case still falls through to the superclass after onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a detail screen reloads from page 1, which clears and refills the list;
        // the first load after onCreate also starts here. If a request is still pending the reset
        // is skipped.
        if (!isLoading) {
            page = 0;
            loadFeeds();
        }
    }
}
