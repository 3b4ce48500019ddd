/*
 * Shows the teacher's subjects as bubbles, one page at a time, and opens ProgramListingActivity
 * for the bubble the user taps. callApi is the single loader: it hides the picker, shows a
 * progress dialog, requests the current page with an optional name filter, rebuilds list and
 * subjectList, computes totalPages and installs a fresh adapter and listener. onResume, the Next
 * and Previous buttons and the search submit and close handlers change page and strQuery and then
 * call callApi. isLoading keeps onResume from starting a second load while one is running, and an
 * unsuccessful or failed request finishes the activity.
 */
package norrator.org.bravonia.android.activities.trainer;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igalata.bubblepicker.BubblePickerListener;
import com.igalata.bubblepicker.adapter.BubblePickerAdapter;
import com.igalata.bubblepicker.model.BubbleGradient;
import com.igalata.bubblepicker.model.PickerItem;
import com.igalata.bubblepicker.rendering.BubblePicker;

import java.util.ArrayList;
import java.util.HashMap;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.beans.SubjectBean;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SearchUtils;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class CategoryBubbleActivity extends BaseActivity {

    @BindView(R.id.picker)
    BubblePicker picker;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    @BindView(R.id.emptylist)
    LinearLayout emptylist;
    @BindView(R.id.btnPrev)
    Button btnPrev;
    /**
     * list pairs each subject id with its name for the selection lookup, while subjectList holds
     * only names and feeds the bubble adapter; both are replaced on every response.
     */
    private ArrayList<SubjectBean> list = new ArrayList<>();
    private TypedArray colors;
    private ArrayList<String> subjectList = new ArrayList<>();
    /**
     * Page numbers start at 1 and are sent as the "page" query value.
     */
    private int page = 1;
    /**
     * Kept as a double because it comes from Math.ceil; page is compared against it directly.
     */
    private double totalPages = 0;
    private boolean isLoading = false;
    private TeacherApiInterface teacherApi;
    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private SearchView searchView;
    /**
     * Passed to ProgramListingActivity and decides whether the add menu item is shown.
     */
    private boolean shouldShowAdd = false;
    /**
     * An empty string means no "name" filter is sent.
     */
    private String strQuery = "";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_bubble);
        ButterKnife.bind(this);
        colors = getResources().obtainTypedArray(R.array.circle_colors);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
    }

    private void callApi() {
        picker.setVisibility(View.GONE);
        isLoading = true;
        emptylist.setVisibility(View.GONE);
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_grades), false);
        dFragment.show(fm, "TAG");

        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("page", String.valueOf(page));

        if (!TextUtils.isEmpty(strQuery)) {
            queryMap.put("name", strQuery);
        }
        teacherApi.getTeacherSubjects(queryMap).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Both lists are replaced before the success check, so the selection lookup never
                // mixes subjects from two pages.
                list = new ArrayList<>();
                subjectList = new ArrayList<>();
                JsonElement element = response.body();
                if (response.isSuccessful() && element != null) {
                    JsonObject resp = element.getAsJsonObject();
                    // The body is read as data.subjects for the items and data.paginate for
                    // data_per_page and total_rows.
                    JsonObject dataObject = resp.get("data").getAsJsonObject();
                    JsonArray subjectArray = dataObject.getAsJsonArray("subjects");
                    JsonObject paginatObject = dataObject.get("paginate").getAsJsonObject();
                    int dataPerPage = paginatObject.get("data_per_page").getAsInt();
                    int totalRows = paginatObject.get("total_rows").getAsInt();
                    // The cast avoids integer division: 45 rows at 20 per page gives 2.25, rounded
                    // up to 3 pages, where integer division would give 2.
                    totalPages = Math.ceil((double) totalRows / dataPerPage);

                    if (subjectArray != null && subjectArray.size() != 0) {
                        for (JsonElement subElement : subjectArray) {
                            JsonObject sub = subElement.getAsJsonObject();

                            int id = sub.get("id").getAsInt();
                            String name = sub.get("name").getAsString();

                            list.add(new SubjectBean(id, name));
                            subjectList.add(name);
                        }

                        picker.setBubbleSize(20);
                        /*
                         *To center the bubble
                         * */
                        picker.setCenterImmediately(true);

                        picker.setAdapter(new BubblePickerAdapter() {
                            @Override
                            public int getTotalCount() {
                                return subjectList.size();
                            }

                            @Override
                            public PickerItem getItem(int position) {

                                PickerItem item = new PickerItem();


                                item.setTitle(subjectList.get(position));
                                // The colour index is (position * 2) % 8, so positions 0 to 3 use
                                // indices 0, 2, 4 and 6 and position 4 starts over at 0; the
                                // gradient's start and end colours are the same, so each bubble is
                                // a single colour.
                                item.setGradient(new BubbleGradient(colors.getColor((position * 2) % 8, 0), colors.getColor((position * 2) % 8, 0), BubbleGradient.VERTICAL));

                                item.setTextColor(ContextCompat.getColor(CategoryBubbleActivity.this, android.R.color.white));
                                return item;
                            }
                        });

                        // Only one bubble can be selected at a time, and each selection opens one
                        // subject.
                        picker.setMaxSelectedCount(1);
                        picker.setListener(new BubblePickerListener() {
                            @Override
                            public void onBubbleSelected(PickerItem item) {

                                String subName = item.getTitle();

                                // The subject is found by a case-insensitive name match and the
                                // first match wins; the bubble is deselected before the new screen
                                // opens so it is not left selected on return.
                                for (SubjectBean sub : list) {
                                    if (sub.getName().equalsIgnoreCase(subName)) {
                                        item.setSelected(false);
                                        Intent intent = ProgramListingActivity.getStartIntent(CategoryBubbleActivity.this, sub, shouldShowAdd);
                                        startActivity(intent);
                                        break;

                                    }
                                }

                            }

                            @Override
                            public void onBubbleDeselected(PickerItem item) {

                            }
                        });

                        picker.setVisibility(View.VISIBLE);
                        // The Next and Previous bar appears only when there is more than one page;
                        // with 12 rows at 20 per page totalPages is 1 and the bar stays hidden.
                        if (totalPages < 2) {
                            bottomBar.setVisibility(View.GONE);
                        } else {
                            bottomBar.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A page with no subjects hides the picker and bar and shows the empty
                        // view.
                        picker.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        emptylist.setVisibility(View.VISIBLE);
                    }

                    dFragment.dismiss();
                    isLoading = false;
                } else {
                    dFragment.dismiss();
                    isLoading = false;
                    try {
                        // The server's message is shown and the activity finishes, since no
                        // subjects could be loaded.
                        ErrorResponse errorResponse = (new Gson().fromJson(response.errorBody().string(), ErrorResponse.class));
                        Toast.makeText(CategoryBubbleActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CategoryBubbleActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dFragment.dismiss();
                list.clear();
                isLoading = false;
                t.printStackTrace();
                Toast.makeText(CategoryBubbleActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bubble picker is given the activity's resume and pause calls so it follows the
        // activity's lifecycle.
        picker.onResume();
        // Each resume reloads page 1 with the current strQuery, so returning from
        // ProgramListingActivity shows the first page of the active filter.
        if (!isLoading) {
            page = 0;
            page++;
            btnPrev.setVisibility(View.GONE);
            callApi();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        picker.onPause();
    }


    @OnClick(R.id.btnNext)
    void onNext() {
        // Shows the previous button whenever Next will advance to a later page.
        if (totalPages > page) {
            btnPrev.setVisibility(View.VISIBLE);
        }

        // With totalPages 3 and page 2, Next loads page 3; on page 3 nothing happens.
        if (totalPages > page) {

            page++;
            callApi();
        }
    }

    @OnClick(R.id.btnPrev)
    void onPrevious() {
        // Moving from page 2 to page 1 hides Previous; on page 1 the button stays hidden and
        // nothing is loaded.
        if (page <= 2) {
            btnPrev.setVisibility(View.GONE);
        }

        if (page > 1) {
            page--;
            callApi();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.class_children, menu);


        // Get the search menu.
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        MenuItem addSubMenu = menu.findItem(R.id.action_add);

        // The add item is made visible only when shouldShowAdd is true; otherwise it keeps its
        // visibility from the menu resource.
        if (shouldShowAdd) {
            addSubMenu.setVisible(true);
        }

        // Get SearchView object.
        searchView = SearchUtils.setUpSearchView(this, searchMenu, getString(R.string.search_category));

        // Only a non-empty submitted query starts a search, restarting at page 1; typing alone
        // never triggers a request.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                Utils.hideKeyboard(CategoryBubbleActivity.this);
                if (!TextUtils.isEmpty(query)) {
                    strQuery = query;

                    page = 0;
                    page++;
                    btnPrev.setVisibility(View.GONE);
                    callApi();
                }
                // Returning false lets the SearchView carry out its default handling as well.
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
                Utils.hideKeyboard(CategoryBubbleActivity.this);
                searchView.clearFocus();
                // Closing search reloads only when a filter was active; strQuery is cleared first
                // so the reload from page 1 fetches the unfiltered list.
                if (!TextUtils.isEmpty(strQuery)) {
                    strQuery = "";
                    page = 0;
                    searchView.setQuery("", false);
                    page++;
                    btnPrev.setVisibility(View.GONE);
                    callApi();
                }

                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }
}
