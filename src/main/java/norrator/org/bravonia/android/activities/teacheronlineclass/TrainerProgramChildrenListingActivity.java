/*
 * Lists the students of one class in pages, with a name search, and opens TraineeProfileActivity
 * for the tapped student. The class comes from the intent built by getStartIntent: its id is used
 * for every request and its name becomes the title. getStudents decides whether the next page may
 * be requested, and callApi sends that request with the current search text. The scroll listener,
 * search submit and search close all go through getStudents. A new or cleared search resets page
 * to 0 so the next response starts the list over, while any server error or network failure closes
 * the screen.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.teacheronlineclass.TrainerProgramChildrenAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TrainerChildrenProgramResponse;
import norrator.org.bravonia.android.api.response.todaysclass.TrainerMyClassResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.SearchUtils;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class TrainerProgramChildrenListingActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private TeacherApiInterface mTeacherApiInterface;
    private SearchView searchView;
    private CustomDialogFragment dFragment;
    /**
     * Current search text; empty means no name filter is sent. It persists across pages, so later
     * pages keep the same filter.
     */
    private String strQuery = "";
    private int page = 0;
    /**
     * Stays 0 until the first response, so only page 1 passes the check in getStudents before
     * then.
     */
    private double totalPages = 0d;
    /**
     * Class id taken from the intent. It stays 0 when no class extra is present, and that 0 is
     * still sent in requests.
     */
    private int id = 0;
    private boolean isLoading = false;

    private List<TrainerChildrenProgramResponse.DataBean.UsersBean> list = new ArrayList<>();
    private TrainerProgramChildrenAdapter mTrainerProgramChildrenAdapter;

    /**
     * Stores the class under the Constants.subjectName key; onCreate reads it back with
     * getSerializable under the same key.
     */
    public static Intent getStartIntent(Context context, TrainerMyClassResponse.DataBean.ProgramsBean programsBean) {
        Intent intent = new Intent(context, TrainerProgramChildrenListingActivity.class);
        intent.putExtra(Constants.subjectName, programsBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer_program_children);
        ButterKnife.bind(this);

        mTeacherApiInterface = BaseApi.getClient(this).create(TeacherApiInterface.class);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            TrainerMyClassResponse.DataBean.ProgramsBean programsBean =
                    (TrainerMyClassResponse.DataBean.ProgramsBean) bundle.getSerializable(Constants.subjectName);
            // Without a class, the title and up arrow are left unset, but the screen still loads
            // with id 0.
            if (programsBean != null) {
                String title = programsBean.getName();
                id = programsBean.getId();

                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.addOnScrollListener(new PaginationScrollCallback(layoutManager) {
            @Override
            public void loadItems() {
                if (!TrainerProgramChildrenListingActivity.this.isLoading) {
                    loadMoreItems();
                }
            }
        });
        mTrainerProgramChildrenAdapter = new TrainerProgramChildrenAdapter(this, list);
        // Attached at once here, and set again when page 1 arrives.
        recycler.setAdapter(mTrainerProgramChildrenAdapter);
        mTrainerProgramChildrenAdapter.setCallback(new TrainerProgramChildrenAdapter.Callback() {
            @Override
            public void onItemClick(TrainerChildrenProgramResponse.DataBean.UsersBean usersBean) {
                // Reads the student id through the user nested in the row and passes it to the
                // profile screen.
                int traineeId = usersBean.getUser().getStudent().getId();

                Intent startIntent = TraineeProfileActivity.getStartIntent(TrainerProgramChildrenListingActivity.this, traineeId);
                startActivity(startIntent);
            }
        });

        getStudents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.class_children, menu);
        // Menu items exist only after this inflate, so the search view and its listeners are set
        // up here rather than in onCreate.
        searchView = SearchUtils.setUpSearchView(this, menu.findItem(R.id.action_search), getString(R.string.search_student));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                Utils.hideKeyboard(TrainerProgramChildrenListingActivity.this);
                // An empty submit is ignored. Otherwise page is reset to 0 so getStudents raises
                // it to 1, which always passes its check, and the response clears the old rows
                // before adding the filtered ones.
                if (!TextUtils.isEmpty(query)) {
                    strQuery = query;
                    page = 0;
                    getStudents();
                }
                // Returning false keeps SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Utils.hideKeyboard(TrainerProgramChildrenListingActivity.this);
                searchView.clearFocus();
                // Reloads only if a filter was active; closing an unused search does nothing.
                // Passing false to setQuery clears the text without firing onQueryTextSubmit.
                if (!TextUtils.isEmpty(strQuery)) {
                    strQuery = "";
                    page = 0;
                    searchView.setQuery("", false);
                    getStudents();
                }
                // Returning false lets SearchView still clear and collapse itself.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void getStudents() {
        page++;
        // Same rule as the class list: page 1 always, later pages only up to totalPages; e.g. 45
        // rows at 20 per page gives 3 pages.
        if (page == 1 || page <= totalPages) {
            callApi(id, strQuery);
        }
    }

    private void loadMoreItems() {
        if (!isLoading) {
            getStudents();
        }
    }

    private void callApi(int id, String query) {
        isLoading = true;
        FragmentManager fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_student), false);
        // A new fragment has no tag yet, so this shows it with a null tag.
        dFragment.show(fm, dFragment.getTag());

        // Sent as query parameters: always page, plus name in lower case when a search is active.
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(query)) {
            queryParams.put("name", query.toLowerCase());
        }

        mTeacherApiInterface.getProgramStudent(id, queryParams).enqueue(new Callback<TrainerChildrenProgramResponse>() {
            @Override
            public void onResponse(Call<TrainerChildrenProgramResponse> call, Response<TrainerChildrenProgramResponse> response) {
                if (response.isSuccessful()) {
                    TrainerChildrenProgramResponse.DataBean.PaginateDataBean paginate_data = response.body().getData().getPaginate_data();
                    List<TrainerChildrenProgramResponse.DataBean.UsersBean> usersList = response.body().getData().getUsers();

                    int dataPerPage = paginate_data.getDataPerPage();
                    int totalRows = paginate_data.getTotalRows();
                    // Double division before ceil counts a partly filled last page, e.g. 45 / 20 =
                    // 2.25 rounds up to 3.
                    totalPages = Math.ceil((double) totalRows / (double) dataPerPage);

                    // A first page, whether from the initial load or a new search, replaces the
                    // old rows.
                    if (page == 1) {
                        list.clear();
                        recycler.setAdapter(mTrainerProgramChildrenAdapter);
                    }

                    if (usersList != null && !usersList.isEmpty()) {
                        list.addAll(usersList);
                        mTrainerProgramChildrenAdapter.notifyDataSetChanged();
                    } else {
                        mTrainerProgramChildrenAdapter.notifyDataSetChanged();
                    }
                    dFragment.dismiss();
                    isLoading = false;
                } else {
                    list.clear();
                    // Lowered so page again names the last page that loaded.
                    page--;
                    mTrainerProgramChildrenAdapter.notifyDataSetChanged();
                    dFragment.dismiss();
                    isLoading = false;
                    try {
                        // If the error body can't be read or parsed, the exception is logged and
                        // the screen closes without a message.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TrainerProgramChildrenListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<TrainerChildrenProgramResponse> call, Throwable t) {
                // A network failure clears the rows, shows a generic message and closes the
                // screen.
                dFragment.dismiss();
                list.clear();
                mTrainerProgramChildrenAdapter.notifyDataSetChanged();
                page--;
                isLoading = false;
                Toast.makeText(TrainerProgramChildrenListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
