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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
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

import org.jetbrains.annotations.NotNull;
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

/**
 * Lists subjects as bubbles, one server page at a time, with an optional name search. Picking a
 * bubble opens ProgramListingActivity for that subject.
 */
public class CategoryListingActivity extends BaseActivity {

    @BindView(R.id.picker)
    BubblePicker picker;
    @BindView(R.id.btnPrev)
    Button btnPrev;
    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;
    @BindView(R.id.emptylist)
    LinearLayout emptylist;
    @BindView(R.id.btnNext)
    Button btnNext;

    private int page;
    private boolean isLoading;
    private boolean shouldShowAdd;
    private double totalPages;
    private SearchView searchView;
    private TeacherApiInterface teacherApi;
    private CustomDialogFragment dFragment;
    private TypedArray colors;
    private String strQuery;
    private ArrayList<SubjectBean> list;
    private ArrayList<String> subjectList;

    /**
     * shouldShowAdd decides whether the add menu item is made visible.
     */
    public static Intent getStartIntent(Context context, boolean shouldShowAdd) {
        Intent intent = new Intent(context, CategoryListingActivity.class);
        intent.putExtra("shouldShowAdd", shouldShowAdd);
        return intent;
    }

    /*
    : this is an constructor which will inialize all
    the variables present in this class
     */
    public CategoryListingActivity() {
        list = new ArrayList<>();
        subjectList = new ArrayList<>();
        page = 1;
        totalPages = 0;
        isLoading = false;
        shouldShowAdd = false;
        strQuery = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
        : This activity extends BaseActivity
        and so needs to call it
         */
        super.onCreate(savedInstanceState);
        /*
        : function used to set the content to the specific layout
         */
        setContentView(R.layout.acitvity_category_listing);
        /*
        : butterknife is used to remove all findviewbyid and add them with @BindView tagged in the
        activity
         */
        ButterKnife.bind(this);
        // getItem reads only the even indexes 0, 2, 4 and 6 of this array.
        colors = getResources().obtainTypedArray(R.array.circle_colors);
        teacherApi = BaseApi.getClient(this)
                .create(TeacherApiInterface.class);
        /*
        : Here we are initializing the action bar by
        finding it through getSupportActionBar()
         */
        ActionBar action = getSupportActionBar();
        if (action != null) {
            /*
            : for setting the name in action bar
             */
            action.setTitle(R.string.select_grade);
            /*
            : for adding back button in action bar
             */
            action.setDisplayHomeAsUpEnabled(true);
        }
        /*
         : here we are getting the bundle from previous intent.
         : "bundle" is used to keep track of every type of data passed as an intent
         from the previous intent
         */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shouldShowAdd = bundle.getBoolean("shouldShowAdd");
        }
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
    }

    /*
    : this function is used to call the api which is present in this activity
     */
    private void callApi() {
        /*
        : By Setting value to setVisibility(View.GONE) it will make the view disappear from screen
         */
        picker.setVisibility(View.GONE);
        /*
        : This a primitive type boolean "isLoading" whose initial value is false
         */
        isLoading = true;
        /*
        : By Setting value to setVisibility(View.GONE) it will make the view disappear from screen
         */
        emptylist.setVisibility(View.GONE);
        /*
        : This fetches the support built in fragment manger and saves it in manager implicit variable
         */
        FragmentManager manager = getSupportFragmentManager();
        /*
        : This a custom dialog which can accessed by getCustomProgressDialog(param1, param2) function
        given in Utils class
        : param1 - String
        : Ist option - Title of the dialog box
        : param2 - boolean
         */
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_grades), false);
        /*
        : This shows the dialog using the manager from above
         */
        dFragment.show(manager, "TAG");
        /*
        : Created an string type HashMap with unique elements.
        then passing all key and value which is required for the request
         */
        HashMap<String, String> map = new HashMap<>();
        /*
        : String.valueOf(page) converts integer data to string data for "page" values
         */
        map.put("page", String.valueOf(page));
        // An empty query sends no "name" key, so the server gets an unfiltered page.
        if (!TextUtils.isEmpty(strQuery)) {
            map.put("name", strQuery);
        }
        teacherApi.getTeacherSubjects(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call,
                                   @NonNull Response<JsonElement> response) {
                /*
                : replacing the arraylist of type SubjectBean class with an empty one
                 */
                list = new ArrayList<>();
                /*
                : replacing the arraylist of type String with an empty one
                 */
                subjectList = new ArrayList<>();
                /*
                : response.body() contains the response for the request
                 */
                final JsonElement element = response.body();
                /*
                : isSuccessful() is true if the response code is in the 200-299 range;
                an unsuccessful or empty response is handled in the else branch
                 */
                if (response.isSuccessful() && element != null) {
                    /*
                    : this is dataobject which has below objects
                     */
                    JsonObject dataobject = element.getAsJsonObject().get("data").getAsJsonObject();
                    /*
                    : now fetching array of values "subjects" from the dataobject and saving into array
                     */
                    JsonArray array = dataobject.getAsJsonArray("subjects");
                    /*
                    : now fetching an object "paginate" from the dataobject and  saving into pageObj
                     */
                    JsonObject pageObj = dataobject.get("paginate").getAsJsonObject();
                    /*
                    : fetching individual element "data_per_page" from the pageObj object and
                    converting it into int data type and saving into dataperpage variable
                     */
                    int dataperpage = pageObj.get("data_per_page").getAsInt();
                    /*
                    : fetching individual element "total_rows" from the pageObj object and
                    converting it into int data type and saving into total_rows variable
                     */
                    int total_rows = pageObj.get("total_rows").getAsInt();
                    // The counts are cast to double so the division keeps its fraction. For
                    // example, 23 rows at 10 per page gives 2.3, which ceil turns into 3 pages,
                    // where int division would give 2. If data_per_page is 0, the result is
                    // Infinity, or NaN when total_rows is also 0. Neither ever equals page.
                    double totalrow = (double) total_rows;
                    double dataPerPage = (double) dataperpage;
                    /*
                    : ceil() rounds up, so a value of 3.4 becomes 4.0
                     */
                    totalPages = Math.ceil(totalrow / dataPerPage);
                    // A missing or empty "subjects" array hides the picker and bottom bar and
                    // shows the empty view.
                    if (array != null && array.size() != 0) {
                        for (JsonElement element1 : array) {
                            JsonObject subjectObject = element1.getAsJsonObject();
                            // Every subject must carry "id" and "name". A missing key makes get()
                            // return null, and the getAs call then throws inside the callback.
                            int id = subjectObject.get("id").getAsInt();
                            String name = subjectObject.get("name").getAsString();
                            list.add(new SubjectBean(id, name));
                            subjectList.add(name);
                        }

                        picker.setBubbleSize(25);
                        picker.setCenterImmediately(true);
                        // The adapter reads the subjectList field on each call, and each response
                        // replaces that field with the new page's names.
                        picker.setAdapter(new BubblePickerAdapter() {
                            @Override
                            public int getTotalCount() {
                                return subjectList.size();
                            }

                            @NotNull
                            @Override
                            public PickerItem getItem(int position) {
                                PickerItem item = new PickerItem();
                                item.setTitle(subjectList.get(position));
                                // Both gradient ends use the same index, so each bubble is one
                                // flat color. position*2%8 cycles 0, 2, 4, 6; positions 0 to 3 use
                                // those indexes and position 4 wraps back to 0.
                                item.setGradient(new BubbleGradient(
                                        colors.getColor(position * 2 % 8, 0),
                                        colors.getColor((position * 2 % 8), 0),
                                        BubbleGradient.VERTICAL));
                                item.setTextColor(ContextCompat.getColor(CategoryListingActivity.this, android.R.color.white));

                                return item;
                            }
                        });

                        // Only one bubble can be selected at a time.
                        picker.setMaxSelectedCount(1);
                        picker.setListener(new BubblePickerListener() {
                            @Override
                            public void onBubbleSelected(@NotNull PickerItem item) {
                                // The title is matched to a bean ignoring case, and the loop stops
                                // at the first match. With duplicate names, the first bean is
                                // always the one opened.
                                String tag = item.getTitle();
                                for (SubjectBean bean : list) {
                                    if (bean.getName().equalsIgnoreCase(tag)) {
                                        item.setSelected(false);
                                        Intent intent = ProgramListingActivity.getStartIntent(CategoryListingActivity.this, bean, shouldShowAdd);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onBubbleDeselected(@NotNull PickerItem item) {

                            }
                        });

                        picker.setVisibility(View.VISIBLE);
                        // Next is hidden on the last page. In that branch bottomBar keeps its
                        // current visibility, so Prev can still show there. Other pages show Next
                        // and the bottom bar.
                        if (totalPages == page) {
                            btnNext.setVisibility(View.GONE);
                        } else {
                            btnNext.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        picker.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        emptylist.setVisibility(View.VISIBLE);
                    }
                    // Every response path dismisses the dialog and clears isLoading, so onResume
                    // may reload again.
                    dFragment.dismiss();
                    isLoading = false;
                } else {
                    dFragment.dismiss();
                    isLoading = false;
                    try {
                        // The error body is read as an ErrorResponse. A null body or unreadable
                        // JSON falls to the generic message instead. The activity finishes either
                        // way.
                        ErrorResponse error = new Gson()
                                .fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(CategoryListingActivity.this, error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CategoryListingActivity.this, R.string.some_error_occurred,
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call,
                                  @NonNull Throwable error) {
                // A network failure empties the bean list, dismisses the dialog and closes the
                // screen.
                dFragment.dismiss();
                list.clear();

                isLoading = false;
                error.printStackTrace();
                Toast.makeText(CategoryListingActivity.this,
                        R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the adapter drops the bubbles from the last visit before the reload fills them
        // again.
        picker.setAdapter(null);
        picker.onResume();
        // No new request starts while one is still in flight. Otherwise every resume reloads from
        // page 1 but keeps any active search text in strQuery.
        if(!isLoading) {
            hidePreviousButton();
            // These two steps leave page at 1.
            page = 0;
            page = page + 1;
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
        // page has no upper bound here; Next can only be pressed while it is visible, and it is
        // hidden on the last page.
        ++page;

        if (page > 1) {
            btnPrev.setVisibility(View.VISIBLE);
        }

        callApi();
    }

    @OnClick(R.id.btnPrev)
    void onPrevious() {
        // page is not checked here; Prev is hidden while page is below 2, so it stays at 1 or
        // more.
        page--;
        hidePreviousButton();
        callApi();
    }

    private void hidePreviousButton() {
        // Prev is hidden only on page 1. It is never hidden for higher pages here; onNext shows
        // it.
        if (page < 2) {
            btnPrev.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.class_children, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        MenuItem addItem = menu.findItem(R.id.action_add);
        // The add item is only ever made visible here. It is never hidden, so its menu-file state
        // applies otherwise.
        if (shouldShowAdd) {
            addItem.setVisible(true);
        }
        searchView = SearchUtils.setUpSearchView(this, menuItem, getString(R.string.search_category));

        /*
        : This is listener class of SearchView which triggers when the submit button
        is hit on the keyboard or search is submited i.e "enter key"
         */
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                /*
                : clearFocus() is to remove focus form current SeachView
                 */
                searchView.clearFocus();
                /*
                : function used to hide keyboard
                 */
                Utils.hideKeyboard(CategoryListingActivity.this);
                // An empty submit is ignored. A new search always restarts at page 1.
                if (!TextUtils.isEmpty(query)) {
                    strQuery = query;
                    /*
                    Setting the default values
                     */
                    page = 0;
                    page = page + 1;
                    callApi();
                }
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        /*
        : This is listener is for cancel button found on the search view(at
        right corner) when clicked on that in sets this code
         */
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                /*
                : function used to hide keyboard
                 */
                Utils.hideKeyboard(CategoryListingActivity.this);
                searchView.clearFocus();
                // Closing reloads only when a search was active. It clears the query and goes back
                // to page 1.
                if (!TextUtils.isEmpty(strQuery)) {
                    /*
                    Setting the default values
                     */
                    strQuery = "";
                    page = 0;
                    searchView.setQuery("", false);
                    page = page + 1;
                    callApi();
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            /*
            To provide back button and its functionality
            */
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            // This case has no break, so it falls through to default, which only breaks.
            case R.id.action_add: {
                Intent intent = AddCategoryActivity.getStartIntent(this);
                startActivity(intent);
            }
            default:
                break;
        }
        // super still runs for every item, including home and add.
        return super.onOptionsItemSelected(item);
    }
}
