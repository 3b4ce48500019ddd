/*
 * Shows one page of a subject's chapters as bubbles in a BubblePicker, fetched from the question
 * API by page number with an optional name filter. onResume, the Next and Previous buttons, search
 * submit and search close each set page or strQuery and then call callApi. callApi rebuilds list
 * and chapterNames from the response and installs a new adapter and listener on the picker.
 * Picking a bubble opens AddSessionActivity or TraineeProgramSelectionActivity for the matching
 * chapter, depending on the shouldShowAdd flag from the starting intent. isLoading keeps onResume
 * from starting a second request while one is running, and a failed request closes the screen.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.igalata.bubblepicker.BubblePickerListener;
import com.igalata.bubblepicker.adapter.BubblePickerAdapter;
import com.igalata.bubblepicker.model.BubbleGradient;
import com.igalata.bubblepicker.model.PickerItem;
import com.igalata.bubblepicker.rendering.BubblePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.trainee.TraineeProgramSelectionActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.QuestionApiInterface;
import norrator.org.bravonia.android.api.response.ChapterListResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.beans.SubjectBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SearchUtils;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class ProgramListingActivity extends BaseActivity {

    @BindView(R.id.picker)
    BubblePicker picker;
    @BindView(R.id.btnPrev)
    Button btnPrev;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    @BindView(R.id.emptylist)
    LinearLayout emptylist;
    /**
     * Palette read in onCreate; the adapter reads only its even indexes.
     */
    private TypedArray colors;
    /**
     * Chapters of the current page. It is null until the first successful response and is replaced
     * on every successful response.
     */
    private ArrayList<ChapterListResponse.DataBean.ChaptersBean> list;
    private ArrayList<String> chapterNames = new ArrayList<>();
    /**
     * Page number sent to the API, counted from 1.
     */
    private int page = 1;
    /**
     * Page count from the last response. It is a double, so it is compared with page as a
     * floating-point value.
     */
    private double totalPages = 0;
    /**
     * Set for the whole time a request is in flight. onResume checks it so returning to the screen
     * does not start an overlapping request.
     */
    private boolean isLoading = false;
    private SubjectBean mSubjectBean;
    private boolean shouldShowAdd = false;
    private String strQuery = "";
    private CustomDialogFragment dFragment;
    private QuestionApiInterface mQuestionApiInterface;
    private SearchView searchView;

    /**
     * Puts the subject under Constants.subjectName and the flag under "shouldShowAdd". onCreate
     * reads both extras back under the same keys.
     */
    public static Intent getStartIntent(Context ctx, SubjectBean bean, boolean shouldShowAdd) {
        Intent intent = new Intent(ctx, ProgramListingActivity.class);
        intent.putExtra(Constants.subjectName, bean);
        intent.putExtra("shouldShowAdd", shouldShowAdd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_program_listing);
        ButterKnife.bind(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.select_subject);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mSubjectBean = (SubjectBean) extras.getSerializable(Constants.subjectName);
            shouldShowAdd = extras.getBoolean("shouldShowAdd");
        }

        // Read once here and used by every adapter that callApi builds.
        colors = getResources().obtainTypedArray(R.array.circle_colors);

        // Created once and reused by every callApi.
        mQuestionApiInterface = BaseApi.getClient(this).create(QuestionApiInterface.class);
    }

    /**
     * Hides the picker and empty view, then shows a progress dialog kept in dFragment so the
     * callbacks can dismiss it. The request always sends page and paginate=yes, and sends name
     * only when strQuery is non-empty.
     */
    private void callApi() {
        picker.setVisibility(View.GONE);
        isLoading = true;
        emptylist.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_grades), false);
        dFragment.show(fm, "TAG");

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("paginate", "yes");

        if (!TextUtils.isEmpty(strQuery))
            map.put("name", strQuery);

        mQuestionApiInterface.getChapterList(mSubjectBean.getId(), map).enqueue(new Callback<ChapterListResponse>() {
            @Override
            public void onResponse(Call<ChapterListResponse> call, Response<ChapterListResponse> response) {
                // Each response starts from empty lists, so the picker shows only the page just
                // loaded.
                list = new ArrayList<>();
                chapterNames = new ArrayList<>();

                if (response.isSuccessful()) {

                    ChapterListResponse.DataBean data = response.body().getData();
                    List<ChapterListResponse.DataBean.ChaptersBean> chapterList = data.getChapters();

                    ChapterListResponse.DataBean.PaginateBean paginateBean = data.getPaginate();

                    int limits = paginateBean.getData_per_page();
                    int count = paginateBean.getTotal_rows();

                    // Rounds up so a partial last page counts. For example, 23 rows at 10 per page
                    // gives ceil(2.3) = 3 pages.
                    totalPages = Math.ceil(count / (double) limits);

                    // For an empty page the picker and bottom bar are hidden and the empty view is
                    // shown. Button visibility is left as it was.
                    if (chapterList == null || chapterList.size() == 0) {
                        picker.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        emptylist.setVisibility(View.VISIBLE);
                    } else {
                        // Titles are copied into chapterNames, which the adapter below reads by
                        // position.
                        list.addAll(chapterList);
                        for (ChapterListResponse.DataBean.ChaptersBean bean : chapterList) {
                            chapterNames.add(bean.getName());
                        }

                        picker.setBubbleSize(25);
                        picker.setCenterImmediately(true);
                        picker.setAdapter(new BubblePickerAdapter() {
                            @Override
                            public int getTotalCount() {
                                return chapterNames.size();
                            }

                            @NotNull
                            @Override
                            public PickerItem getItem(int position) {

                                PickerItem item = new PickerItem();
                                item.setTitle(chapterNames.get(position));
                                // Steps through even colour indexes: position 0 gives 0, 1 gives
                                // 2, 3 gives 6, and 4 wraps back to 0. Colours therefore repeat
                                // every four bubbles. Both gradient ends use the same colour, so
                                // each bubble is one flat colour.
                                int pos = (position * 2) % 8;
                                item.setGradient(new BubbleGradient(colors.getColor(pos, 0), colors.getColor(pos, 0), BubbleGradient.VERTICAL));
                                item.setTextColor(ContextCompat.getColor(ProgramListingActivity.this, android.R.color.white));
                                return item;

                            }
                        });
                        // Only one bubble can be selected at a time.
                        picker.setMaxSelectedCount(1);
                        picker.setListener(new BubblePickerListener() {
                            @Override
                            public void onBubbleSelected(@NotNull PickerItem pickerItem) {
                                // Maps the bubble back to its chapter by comparing names without
                                // regard to case. Every chapter whose name matches starts an
                                // activity, so duplicate names open more than one. The item is set
                                // unselected on each pass of the loop.
                                String selectedTitle = pickerItem.getTitle();
                                for (ChapterListResponse.DataBean.ChaptersBean bean : list) {
                                    String tempTitle = bean.getName();
                                    pickerItem.setSelected(false);
                                    if (selectedTitle.equalsIgnoreCase(tempTitle)) {
                                        if (shouldShowAdd) {
                                            Intent intent1 = AddSessionActivity.getStartIntent(ProgramListingActivity.this, bean);
                                            startActivity(intent1);
                                        } else {
                                            Intent intent = TraineeProgramSelectionActivity.getStartIntent(ProgramListingActivity.this, bean);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onBubbleDeselected(@NotNull PickerItem pickerItem) {
                            }
                        });

                        picker.setVisibility(View.VISIBLE);

                        // On the last page Next is hidden. For example, with totalPages 3.0 and
                        // page 3 the values are equal. On any other page both Next and the bottom
                        // bar are shown.
                        if (totalPages == page) {
                            btnNext.setVisibility(View.GONE);
                        } else {
                            btnNext.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                    // Dismissed only after the picker or empty view has been set up.
                    dFragment.dismiss();
                    isLoading = false;

                } else {
                    // For an error status the body is parsed as an ErrorResponse and its message
                    // is shown. A missing body or unparsable JSON raises an exception and falls
                    // back to the generic message. Both paths close the activity.
                    dFragment.dismiss();
                    isLoading = false;
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(),
                                ErrorResponse.class);
                        Toast.makeText(ProgramListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ProgramListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChapterListResponse> call, Throwable t) {
                // Network or conversion failures show the generic message and close the activity.
                dFragment.dismiss();
                // list is still null when the first request fails
                if (list != null)
                    list.clear();
                isLoading = false;
                t.printStackTrace();
                Toast.makeText(ProgramListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Resumes the picker and clears its adapter, then reloads from page 1 with the current
     * strQuery unless a request is already running. Returning from a chosen chapter therefore
     * redraws page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        picker.onResume();
        picker.setAdapter(null);

        if (!isLoading) {
            // Both steps together leave page at 1.
            page = 0;
            page = page + 1;
            hidePreviousButton();
            callApi();
        }
    }

    /**
     * Pauses the picker to match the onResume call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        picker.onPause();
    }

    /**
     * Moves forward one page and shows Previous once the new page is past 1.
     */
    @OnClick(R.id.btnNext)
    void onNext() {
        page += 1;
        if (page > 1)
            btnPrev.setVisibility(View.VISIBLE);
        callApi();
    }

    /**
     * Moves back one page and hides Previous when this reaches page 1.
     */
    @OnClick(R.id.btnPrev)
    void onPrevious() {
        page -= 1;
        hidePreviousButton();
        callApi();
    }

    /**
     * Only hides the button. onNext is what shows it again.
     */
    private void hidePreviousButton() {
        if (page < 2) {
            btnPrev.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the add item only when shouldShowAdd is set. A non-empty search submit stores the
     * filter and restarts at page 1. Closing the search clears the filter and reloads page 1, but
     * only if a filter was set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.class_children, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem add = menu.findItem(R.id.action_add);
        if (shouldShowAdd)
            add.setVisible(true);

        searchView = SearchUtils.setUpSearchView(this, searchItem
                , getString(R.string.search_category));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                Utils.hideKeyboard(ProgramListingActivity.this);
                if (!TextUtils.isEmpty(query)) {
                    strQuery = query;
                    page = 0;
                    page += 1;
                    hidePreviousButton();
                    callApi();
                }
                // Returning false leaves the SearchView's own submit handling in place.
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
                Utils.hideKeyboard(ProgramListingActivity.this);
                searchView.clearFocus();

                if (!TextUtils.isEmpty(strQuery)) {
                    strQuery = "";
                    page = 0;
                    searchView.setQuery("", false);
                    page += 1;
                    hidePreviousButton();
                    callApi();
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts as back, and add opens AddProgramActivity for this subject's id. Both cases still
     * pass through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_add:
                startActivity(AddProgramActivity.getStartIntent(this, mSubjectBean.getId()));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
