/*
 * Lets the user pick one or several strings from a filterable list passed in the launching intent,
 * and returns the choice as an activity result. onCreate saves the intent's items into baseList
 * and binds an ArrayAdapter to the items list. Typing in the search box refills that list in place
 * through filterList and reapplies check marks from selectedItem or selectedItems, which the
 * row-click listener keeps in step. Done reads the ListView's checked positions against the
 * visible filtered rows. In single mode it needs one checked row; in multiple mode it returns
 * whatever is checked, even nothing. Missing or empty items and Up end with RESULT_CANCELED.
 */
package norrator.org.bravonia.android.activities.commons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * used to select a single course or multiple
 * <p>
 * set isMultiple as true if need to select multiple,
 * else set it as false. set items(contains data to be shown),
 * title and selected item in caller activity before starting
 * this activity. It will only show a list of items from which
 * user can select any or many(based on isMultiple) items.
 */
public class CourseChoiceSelectionActivity extends BaseActivity {

    private static final String TAG = "ChoiceSelectionActivity";
    /**
     * Holds the checked row index read when confirming in single mode, or -1. It indexes the
     * current filtered items, not baseList.
     */
    int pos = -1;
    private boolean isMultiple;
    /**
     * The adapter renders items, which searches empty and refill. baseList keeps the full original
     * set. selectedItems is only assigned in multiple mode.
     */
    private ArrayList<String> items, selectedItems,baseList;
    /**
     * Stores the single-mode choice as a value, because a re-filter can move it to another row or
     * hide it.
     */
    private String selectedItem;
    private ListView lv;
    private ArrayAdapter<String> adapter;
    private EditText etSearch;
    private ImageButton btnClear;
    private Button btnDone;

    /**
     * title becomes the action bar title if it is not null. Multiple mode reads
     * Constants.selectedItems in onCreate and calls size() on it, so the caller must add that
     * extra too.
     */
    public static Intent getStartIntent(Context ctx, ArrayList<String> items, String title,String selectedItem, boolean isMultiple) {
        Intent intent = new Intent(ctx, CourseChoiceSelectionActivity.class);
        intent.putExtra(Constants.items, items);
        intent.putExtra(Constants.title, title);
        intent.putExtra(Constants.isMultiple, isMultiple);
        intent.putExtra(Constants.selectedItem,selectedItem);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation. onDestroy asks for the opposite slide pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        setContentView(R.layout.activity_choice_selection);
        // show back button on the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get the intent which started this activity
        final Intent intent = getIntent();
        btnClear = findViewById(R.id.btnClear);
        etSearch = findViewById(R.id.etSearch);
        btnDone = findViewById(R.id.btnDone);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filterList works from baseList, so a shorter query can bring back rows that an
                // earlier, longer query removed.
                ArrayList<String> itemsTemp = filterList(s.toString()); // items that includes search keyword
                // The adapter keeps a reference to this list object, so it must be changed in
                // place. notifyDataSetChanged then redraws the rows.
                items.clear();
                items.addAll(itemsTemp);
                adapter.notifyDataSetChanged();
                // Row checks are tied to positions, so after filtering each visible row's check is
                // reset from membership in selectedItems.
                if (isMultiple) {
                    for (int i = 0; i < items.size(); i++) {
                        String item = items.get(i);
                        lv.setItemChecked(i, selectedItems.contains(item));
                    }
                } else {
                    // If the chosen value is not among the filtered rows, any check left at an old
                    // index is cleared. That way the row that moved into that slot is not reported
                    // as chosen.
                    int selectedItemPos = items.indexOf(selectedItem);
                    if (selectedItemPos != -1) {
                        lv.setItemChecked(selectedItemPos, true);
                    } else {
                        if(lv.getCheckedItemPosition() != -1){
                            lv.setItemChecked(lv.getCheckedItemPosition(),  false);
                        }
                    }
                }
                // Hides the clear button once the trimmed query becomes empty while the button is
                // showing.
                if (s.toString().trim().isEmpty() && btnClear.getVisibility() == View.VISIBLE) {
                    btnClear.setVisibility(View.GONE);
                } else if (s.toString().trim().isEmpty() && btnClear.getVisibility() == View.GONE) {
                    btnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isMultiple) {
                    // The checked index is read when Done is pressed and mapped through the
                    // filtered items list.
                    pos = lv.getCheckedItemPosition();
                    if (pos == -1) {
                        Toast.makeText(CourseChoiceSelectionActivity.this, getResources().getString(R.string.please_select_an_item), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        String selItem = items.get(pos);
                        intent.putExtra(Constants.selectedItem, selItem);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ArrayList<String> sel = new ArrayList<String>();
                    // Collects values only for checked rows in the current filtered list. Checked
                    // items hidden by the search are left out.
                    SparseBooleanArray positions = lv.getCheckedItemPositions();
                    for (int i = 0; i < items.size(); i++) {
                        if (positions.get(i)) {
                            sel.add(items.get(i));
                        }
                    }
                    // Unlike single mode, an empty selection is still returned with RESULT_OK as
                    // an empty list.
                    Intent intent = new Intent();
                    intent.putExtra(Constants.selectedItems, sel);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });


        // see if multiple courses to be selected or single
        isMultiple = intent.getBooleanExtra(Constants.isMultiple, false);
        // Later handlers assume items, adapter and lv are set. That happens only in the non-empty
        // branch below; otherwise the activity finishes.
        this.items = (ArrayList<String>) intent.getSerializableExtra(Constants.items);
        baseList = new ArrayList<>();

        if(this.items != null && !this.items.isEmpty()){
            // Copied into a separate list, since items is the adapter's list and is overwritten by
            // every search.
            baseList.addAll(this.items);
            String title = intent.getStringExtra(Constants.title); // title for this screen, optional; passed by the caller
            // get reference of ListView
            lv = (ListView) findViewById(R.id.lv);

            if (title != null) {
                getSupportActionBar().setTitle(title);
            }
            // if not multiple selectivity is required
            if (!isMultiple) {

                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items);
                // The ListView holds one item-click listener. The one set after this if/else takes
                // its place.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        pos = i;

                    }
                });
                lv.setAdapter(adapter);
                // get the item selected prev by user
                selectedItem = intent.getStringExtra(Constants.selectedItem);
                Log.d(TAG, "onCreate: selected item:" + selectedItem);
                // A missing or unmatched selectedItem gives -1, and no row starts checked.
                int selectedItemPos = items.indexOf(selectedItem);
                if (selectedItemPos != -1) {
                    lv.setItemChecked(selectedItemPos, true);
                }
            } else {
                // if want to select multiple Courses
                lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, items);

                // get the previously selected courses
                selectedItems = (ArrayList<String>) intent.getSerializableExtra(Constants.selectedItems);
                // selectedItems must be supplied in multiple mode. Its size is read here, and the
                // click listener changes it in place.
                Log.d(TAG, "onCreate: selected item size:" + selectedItems.size());

                lv.setAdapter(adapter);
                // set the already selected items
                for (int i = 0; i < items.size(); i++) {
                    String item = items.get(i);
                    if (selectedItems.contains(item)) {
                        // For example, items ["X", "Y"] with selectedItems ["Y"] checks only
                        // position 1.
                        lv.setItemChecked(i, true);
                    }
                }
            }

            // The check state has already been toggled when this runs, so isItemChecked shows the
            // new state. It is copied into selectedItems or selectedItem so a later search can
            // restore it.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    boolean isChecked = lv.isItemChecked(position);
                    Log.d(TAG, "onItemClick: called, is multiple:" + isMultiple);
                    if (isMultiple) {
                        if (isChecked) {
                            String item = items.get(position);
                            if (!selectedItems.contains(item)) {
                                selectedItems.add(item);
                            }
                        } else {
                            String item = items.get(position);
                            if (selectedItems.contains(item)) {
                                // The add branch never stores duplicates, so removing the first
                                // match removes the item fully.
                                selectedItems.remove(item);
                            }
                        }
                    } else if (isChecked) {
                        // Clicking a row in single mode never unchecks it, so only the checked
                        // case needs handling.
                        selectedItem = items.get(position);
                    }

                }

            });
        }else{
            // An absent or empty item list gives RESULT_CANCELED with no result data.
            Toast.makeText(this,getString(R.string.some_error_occurred),Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.choice_selection_menu, menu);
        // The done action is hidden as soon as the menu is inflated, so the Done button is the
        // visible way to confirm.
        menu.findItem(R.id.action_done).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // user clicked Up button
           setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.action_done) {
            if (!isMultiple) {
                // Same single-mode path as the Done button: -1 shows a toast, and any other index
                // returns the visible value at that row.
                pos = lv.getCheckedItemPosition();
                if (pos == -1) {
                    Toast.makeText(CourseChoiceSelectionActivity.this, getResources().getString(R.string.please_select_an_item), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    String selItem = items.get(pos);
                    intent.putExtra(Constants.selectedItem, selItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // get all the positions checked
                ArrayList<String> sel = new ArrayList<String>();
                // Like the Done button, this collects checked rows only among the filtered items.
                // It returns the list with RESULT_OK even when it is empty.
                SparseBooleanArray positions = lv.getCheckedItemPositions();
                for (int i = 0; i < items.size(); i++) {
                    if (positions.get(i)) {
                        sel.add(items.get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(Constants.selectedItems, sel);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        // Every item is also passed to super, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private ArrayList<String> filterList(String searchKey) {
        ArrayList<String> filterList;
        filterList = new ArrayList<String>();

        for (String str : baseList) {
            // Both sides are lower-cased, so "MATH" matches "math". An empty query matches every
            // entry.
            if (str.toLowerCase().contains(searchKey.toLowerCase()))
                filterList.add(str);
        }

        return filterList;
    }

    @Override
    protected void onDestroy() {
        // Asks for the slide-right pair, the reverse of the entry animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.onDestroy();
    }

}
