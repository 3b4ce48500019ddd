/*
 * Shows a trainer's classes as a paged vertical list and opens
 * TrainerProgramChildrenListingActivity for the tapped class. onCreate wires the adapter and a
 * scroll listener, then requests page 1. Later pages come from fetchNextPage when the scroll
 * listener reports the end of the list and no request is running. getClasses owns the isLoading
 * flag and the progress dialog for the life of one request. Its callback appends results to the
 * shared list and recomputes totalPages, and on an error or failure it clears the list, shows a
 * message and closes the screen.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.teacheronlineclass.TrainerClassListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.todaysclass.TrainerMyClassResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.Utils;

public class TrainerClassListingActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * True from the moment a request is sent until its callback finishes, so scroll events can't
     * start a second overlapping request.
     */
    private boolean isLoading = false;
    private TeacherApiInterface mTeacherApiInterface;
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    /**
     * Stays 0 until the first response arrives, so before that only page 1 passes the check in
     * fetchNextPage.
     */
    private double totalPages = 0d;
    /**
     * Number of the page most recently requested. fetchNextPage raises it before the request, and
     * the error paths lower it again.
     */
    private int page = 0;

    /**
     * Backing list shared with the adapter by reference, so changes here show only after a
     * notifyDataSetChanged call.
     */
    private List<TrainerMyClassResponse.DataBean.ProgramsBean> list = new ArrayList<>();
    private TrainerClassListingAdapter mTrainerClassListingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer_class_listing);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.online_classes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mTeacherApiInterface = BaseApi.getClient(this).create(TeacherApiInterface.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is not attached to the RecyclerView here; that happens when the first page
        // arrives.
        mTrainerClassListingAdapter = new TrainerClassListingAdapter(this, list);
        mTrainerClassListingAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
        mTrainerClassListingAdapter.setMessage(getString(R.string.no_student_found));
        mTrainerClassListingAdapter.setCallback(new TrainerClassListingAdapter.Callback() {
            @Override
            public void onItemClick(TrainerMyClassResponse.DataBean.ProgramsBean programsBean) {
                Intent intent = TrainerProgramChildrenListingActivity.getStartIntent(TrainerClassListingActivity.this,
                        programsBean);
                startActivity(intent);
            }
        });
        // The flag is checked here and again in loadMoreItems, so scrolling during a request
        // starts nothing.
        recyclerView.addOnScrollListener(new PaginationScrollCallback(layoutManager) {
            @Override
            public void loadItems() {
                if (!TrainerClassListingActivity.this.isLoading) {
                    loadMoreItems();
                }
            }
        });

        fetchNextPage();
    }

    private void loadMoreItems() {
        if (!isLoading) {
            fetchNextPage();
        }
    }

    private void fetchNextPage() {
        page++;
        // Page 1 is always fetched; later pages only while within totalPages. Example: 25 rows at
        // 10 per page gives totalPages 3, so pages 2 and 3 are fetched and page 4 is not. When the
        // check fails, page stays raised, so each further call moves it one more past the end
        // without a request.
        if (page == 1 || page <= totalPages) {
            getClasses();
        }
    }

    private void getClasses() {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_subjects_list), false);
        dFragment.show(fm, "TAG");
        isLoading = true;
        // Retrofit runs this callback on the main thread, so the list, adapter and dialog are
        // touched directly.
        mTeacherApiInterface.getTrainerMyClass(page).enqueue(new Callback<TrainerMyClassResponse>() {
            @Override
            public void onResponse(Call<TrainerMyClassResponse> call, Response<TrainerMyClassResponse> response) {
                if (response.isSuccessful()) {
                    TrainerMyClassResponse.DataBean data = response.body().getData();

                    TrainerMyClassResponse.DataBean.PaginateDataBean paginate_data = data.getPaginate_data();
                    List<TrainerMyClassResponse.DataBean.ProgramsBean> programsList = data.getPrograms();

                    int dataPerPage = paginate_data.getDataPerPage();
                    int totalRows = paginate_data.getTotalRows();
                    // Both values are cast to double so the division keeps its fraction before
                    // rounding up, e.g. 21 rows at 10 per page gives ceil(2.1) = 3.
                    totalPages = Math.ceil((double) totalRows / (double) dataPerPage);

                    // Page 1 replaces any old rows and attaches the adapter for the first time.
                    if (page == 1) {
                        list.clear();
                        recyclerView.setAdapter(mTrainerClassListingAdapter);
                    }

                    // An empty page still notifies, so the adapter refreshes even when nothing was
                    // added.
                    if (programsList != null && !programsList.isEmpty()) {
                        list.addAll(programsList);
                        mTrainerClassListingAdapter.notifyDataSetChanged();
                    } else {
                        mTrainerClassListingAdapter.notifyDataSetChanged();
                    }
                    dFragment.dismiss();
                    isLoading = false;

                } else {
                    list.clear();
                    // Undoes the increment from fetchNextPage so page again names the last page
                    // loaded.
                    page--;
                    mTrainerClassListingAdapter.notifyDataSetChanged();
                    dFragment.dismiss();
                    isLoading = false;
                    try {
                        // The error body is parsed as an ErrorResponse to show the server's
                        // message. If reading or parsing throws, a generic message is shown
                        // instead, and both branches close the screen.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TrainerClassListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TrainerClassListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<TrainerMyClassResponse> call, Throwable t) {
                dFragment.dismiss();
                list.clear();
                mTrainerClassListingAdapter.notifyDataSetChanged();
                page--;
                t.printStackTrace();
                Toast.makeText(TrainerClassListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                isLoading = false;
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
