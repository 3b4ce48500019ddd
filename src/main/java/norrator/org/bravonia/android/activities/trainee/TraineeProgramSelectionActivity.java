/*
 * Lists the programs for one chapter, page by page, with an optional server-side name filter. The
 * chapter arrives as a Serializable extra (see getStartIntent); its id selects the programs, and
 * its names fill the heading. getPrograms advances page and, while pages remain, callApi requests
 * that page. The scroll callback requests more pages through loadMoreItems, and submitting or
 * closing the search resets page to 0 so that loading starts again from page 1. The fields page,
 * totalPages, isLoading and strQuery tie these steps together: isLoading stops the scroll callback
 * from starting overlapping requests, each response refreshes totalPages, and a failed request
 * rolls page back. Tapping a program opens TraineeProgramSelectionDetailsActivity with that
 * program's id.
 */
package norrator.org.bravonia.android.activities.trainee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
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
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.trainee.TraineeProgramSelectionAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ChapterListResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.trainee.TraineeProgramSelectionResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.PaginationScrollCallback;
import norrator.org.bravonia.android.utils.SearchUtils;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class TraineeProgramSelectionActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvPrograms)
    TextView tvPrograms;

    private TraineeProgramSelectionAdapter mProgramAdapter;
    /**
     * Holds the page most recently requested. It starts at 0, so the first getPrograms call asks
     * for page 1.
     */
    private int page = 0; // for pagination!!
    /**
     * Stays 0 until the first response arrives; after that it is ceil(totalRows / perPage), for
     * example 45 rows at 20 per page gives 3.
     */
    private double totalPages = 0d; // for pagination!!
    private StudentApiInterface mStudentApiInterface;
    private CustomDialogFragment dFragment;
    private FragmentManager fm;
    /**
     * Set in callApi and cleared in every response and failure path; the scroll callback and
     * loadMoreItems both skip loading while it is true.
     */
    private boolean isLoading = false;
    /**
     * An empty string means no filter; otherwise the query is sent lowercased as the name
     * parameter.
     */
    private String strQuery = "";
    /**
     * Stays -1 if the intent has no extras, in which case the programs are requested with -1 as
     * the chapter id.
     */
    private int id = -1;

    private SearchView searchView; // programatically invoke clear focus!!

    private ArrayList<TraineeProgramSelectionResponse.DataBean.ProgramsBean> mProgramBeans = new ArrayList<>();

    /**
     * The chapter is stored as a Serializable extra under Constants.chapterName, and onCreate
     * reads it back with getSerializable under the same key.
     */
    public static Intent getStartIntent(Context context, ChapterListResponse.DataBean.ChaptersBean chaptersBean) {
        Intent intent = new Intent(context, TraineeProgramSelectionActivity.class);
        intent.putExtra(Constants.chapterName, chaptersBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainee_program);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.subjects);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mStudentApiInterface = BaseApi.getClient(this).create(StudentApiInterface.class);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            ChapterListResponse.DataBean.ChaptersBean chapter = (ChapterListResponse.DataBean.ChaptersBean) bundle.getSerializable
                    (Constants.chapterName);

            if (chapter != null) {
                id = chapter.getId();
                // Both the subject name and the chapter name are filled into the
                // showing_programs_for format string.
                tvPrograms.setText(getString(R.string.showing_programs_for, chapter.getSubject_name
                        (), chapter.getName()));
            } else {
                Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                // There is no return after finish(), so the rest of onCreate still runs and the first
                // page is still requested.
                finish();
            }
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The callback checks isLoading before calling loadMoreItems, and loadMoreItems checks it
        // again before calling getPrograms.
        PaginationScrollCallback paginationScrollCallback = new
                PaginationScrollCallback(linearLayoutManager) {
                    @Override
                    public void loadItems() {
                        if (!isLoading)
                            loadMoreItems();
                    }
                };
        recyclerView.addOnScrollListener(paginationScrollCallback);

        // The adapter is given mProgramBeans; later pages are added to that list and then
        // announced with notifyDataSetChanged, without building a new adapter.
        mProgramAdapter = new TraineeProgramSelectionAdapter(this, mProgramBeans);
        mProgramAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_TEACHER_CONTENT);
        recyclerView.setAdapter(mProgramAdapter);

        mProgramAdapter.setCallback(new TraineeProgramSelectionAdapter.Callback() {
            @Override
            public void onItemClick(TraineeProgramSelectionResponse
                                            .DataBean.ProgramsBean programBean) {
                // Only the program id is passed on to the details screen.
                int programId = programBean.getId();
                Intent intent = TraineeProgramSelectionDetailsActivity.getStartIntent
                        (TraineeProgramSelectionActivity.this, programId);
                startActivity(intent);

            }

        });

        // Requests the first page; with page at 0, getPrograms moves it to 1.
        getPrograms();
    }

    private void loadMoreItems() {
        if (!isLoading) {
            getPrograms();
        }
    }

    private void getPrograms() {
        // page is increased before the check. Page 1 is always requested, because totalPages may
        // still be 0; later pages are requested only while page <= totalPages. With totalPages 3,
        // pages 1 to 3 are fetched, and the next call raises page to 4 without sending a request.
        // Each further call keeps raising it until a search resets it.
        page++;
        if (page == 1 || page <= totalPages) {
            callApi(id, strQuery);
        }
    }

    private void callApi(int id, String strQuery) {
        isLoading = true;
        // A new progress dialog is created and shown for each request, and the callbacks dismiss
        // it.
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_subjects_list),
                false);
        dFragment.show(fm, dFragment.getTag());
        // page is always sent; name is added only for a non-empty query, so closing the search
        // drops the filter.
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(strQuery)) {
            stringMap.put("name", strQuery.toLowerCase());
        }
        mStudentApiInterface.getSelectionPrograms(id, stringMap).enqueue(new
                                                                                 Callback<TraineeProgramSelectionResponse>() {
                                                                                     @Override
                                                                                     public void onResponse(Call<TraineeProgramSelectionResponse
                                                                                             > call, Response<TraineeProgramSelectionResponse>
                                                                                                                response) {
                                                                                         if (response.isSuccessful()) {
                                                                                             TraineeProgramSelectionResponse
                                                                                                     .DataBean.PaginateBean
                                                                                                     paginateBean = response.body
                                                                                                     ().getData().getPaginate();
                                                                                             List<TraineeProgramSelectionResponse
                                                                                                     .DataBean.ProgramsBean>
                                                                                                     programsBeans = response.body().getData
                                                                                                     ().getPrograms();
                                                                                             // Both values are cast to double, so a perPage of 0
                                                                                             // gives Infinity, or NaN when totalRows is also 0,
                                                                                             // instead of throwing.
                                                                                             int perPage = paginateBean.getDataPerPage();
                                                                                             int totalCount = paginateBean
                                                                                                     .getTotalRows();
                                                                                             totalPages = Math.ceil((double) totalCount / (double)
                                                                                                     perPage);
                                                                                             // Page 1 means a first load or a new search: the old
                                                                                             // rows are dropped and the adapter is reattached,
                                                                                             // which lays the list out again from the top.
                                                                                             if (page == 1) {
                                                                                                 mProgramBeans.clear();
                                                                                                 recyclerView.setAdapter(mProgramAdapter);
                                                                                             }
                                                                                             // An empty page still triggers a refresh, so that a
                                                                                             // cleared page 1 is shown as empty.
                                                                                             if (programsBeans == null || programsBeans.isEmpty())
                                                                                                 mProgramAdapter.notifyDataSetChanged();
                                                                                             else {
                                                                                                 mProgramBeans.addAll(programsBeans);
                                                                                                 mProgramAdapter.notifyDataSetChanged();
                                                                                             }
                                                                                             dFragment.dismiss();
                                                                                             isLoading = false;
                                                                                         } else {
                                                                                             // On an HTTP error a failed first page empties the list and page is
                                                                                             // rolled back, so the next scroll asks for the same
                                                                                             // page again.
                                                                                             if (page == 1)
                                                                                                 mProgramBeans.clear();
                                                                                             page--;
                                                                                             mProgramAdapter.notifyDataSetChanged();
                                                                                             dFragment.dismiss();
                                                                                             isLoading = false;
                                                                                             try {
                                                                                                 // Unlike onFailure, an unreadable error body is only
                                                                                                 // logged, and no toast is shown.
                                                                                                 ErrorResponse response1 = new Gson().fromJson
                                                                                                         (response.errorBody().string
                                                                                                                 (), ErrorResponse.class);
                                                                                                 Toast.makeText
                                                                                                         (TraineeProgramSelectionActivity
                                                                                                                 .this, response1
                                                                                                                 .getMessage(), Toast
                                                                                                                 .LENGTH_SHORT).show();
                                                                                             } catch (Exception e) {
                                                                                                 e.printStackTrace();
                                                                                             }
                                                                                         }

                                                                                     }

                                                                                     @Override
                                                                                     public void onFailure(Call<TraineeProgramSelectionResponse>
                                                                                                                   call, Throwable t) {
                                                                                         dFragment.dismiss();
                                                                                         // Network failure behaves like an HTTP error: the
                                                                                         // list is emptied for a failed first page, page is rolled back and the
                                                                                         // loading flag is cleared.
                                                                                         if (page == 1)
                                                                                             mProgramBeans.clear();
                                                                                         // The list is refreshed before page is rolled back,
                                                                                         // so a failed first page shows as empty.
                                                                                         mProgramAdapter.notifyDataSetChanged();
                                                                                         page--;
                                                                                         isLoading = false;
                                                                                         Toast.makeText(TraineeProgramSelectionActivity.this,
                                                                                                 R.string.some_error_occurred, Toast
                                                                                                         .LENGTH_SHORT).show();
                                                                                     }
                                                                                 });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button behaves like the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.class_children, menu);
        // The SearchView is kept in a field so that both listeners can clear its focus.
        searchView = SearchUtils.setUpSearchView(this, menu.findItem(R.id.action_search), getString(R.string.search_category));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                Utils.hideKeyboard(TraineeProgramSelectionActivity.this);
                // An empty submit is ignored. Otherwise the query is stored and page is reset to
                // 0, so getPrograms requests page 1 with the new filter, and that page replaces
                // the list when it succeeds.
                if (!TextUtils.isEmpty(query)) {
                    strQuery = query;
                    page = 0;
                    getPrograms();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false keeps the SearchView's default handling; the list is filtered
                // only on submit, not while typing.
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Utils.hideKeyboard(TraineeProgramSelectionActivity.this);
                searchView.clearFocus();
                // The list is reloaded only if a filter was active; an unfiltered list is left
                // unchanged.
                if (!TextUtils.isEmpty(strQuery)) {
                    strQuery = "";
                    page = 0;
                    // Passing false clears the text without firing onQueryTextSubmit, so only the
                    // explicit getPrograms call below loads data.
                    searchView.setQuery("", false);
                    getPrograms();
                }
                // Returning false lets the SearchView carry out its normal close behaviour.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
