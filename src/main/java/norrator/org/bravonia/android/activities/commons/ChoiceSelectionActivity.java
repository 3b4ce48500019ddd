/*
 * Shows a searchable list of strings from the launching intent and returns the user's choice as an
 * activity result, in single-choice or multiple-choice mode. onCreate reads the extras, copies the
 * items into baseList, and binds an ArrayAdapter directly to the items list. The search box's
 * watcher rebuilds that same list from baseList through filterList. It then re-checks rows from
 * selectedItem or selectedItems, which the item-click listener keeps current. The Done button, and
 * the done menu item when shown, reads the ListView's checked positions against the currently
 * filtered items and returns them. Missing or empty items, Up and back all finish with
 * RESULT_CANCELED.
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
public class ChoiceSelectionActivity extends BaseActivity {

    private static final String TAG = "ChoiceSelectionActivity";
    /**
     * Single mode sets this to the ListView's checked position when Done is pressed; -1 means
     * nothing is checked. It indexes the filtered items list, not baseList.
     */
    int pos = -1;
    private boolean isMultiple;
    /**
     * items is the list the adapter shows and is rewritten in place on every search. baseList is
     * the unfiltered copy that filtering always starts from. selectedItems is set only in multiple
     * mode.
     */
    private ArrayList<String> items, selectedItems,baseList;
    /**
     * The value last checked in single mode. Row positions shift when the list is filtered, so the
     * choice is kept by value to find the row again.
     */
    private String selectedItem;
    private ListView lv;
    private ArrayAdapter<String> adapter;
    private EditText etSearch;
    private ImageButton btnClear;
    private Button btnDone;

    /**
     * Builds the launch intent. title becomes the action bar title when it is not null. In
     * multiple mode onCreate reads Constants.selectedItems and calls size() on it, so that extra
     * must also be in the intent.
     */
    public static Intent getStartIntent(Context ctx, ArrayList<String> items, String title,String selectedItem, boolean isMultiple) {
        Intent intent = new Intent(ctx, ChoiceSelectionActivity.class);
        intent.putExtra(Constants.items, items);
        intent.putExtra(Constants.title, title);
        intent.putExtra(Constants.isMultiple, isMultiple);
        intent.putExtra(Constants.selectedItem,selectedItem);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from the left. onDestroy requests the matching slide-right pair.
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
                // For example, baseList ["Math", "Physics"] with key "ph" gives ["Physics"].
                ArrayList<String> itemsTemp = filterList(s.toString()); // items that includes search keyword
                // items is cleared and refilled rather than replaced, because the adapter holds
                // this exact list object and only sees changes made to it.
                items.clear();
                items.addAll(itemsTemp);
                adapter.notifyDataSetChanged();
                // ListView check states are stored by position, so each visible row is re-checked
                // by whether its value is in selectedItems. Otherwise stale checks would stay on
                // whatever item now sits at an old index.
                if (isMultiple) {
                    for (int i = 0; i < items.size(); i++) {
                        String item = items.get(i);
                        lv.setItemChecked(i, selectedItems.contains(item));
                    }
                } else {
                    // If the chosen value is still visible, its new row is checked. Otherwise any
                    // leftover check is cleared, so Done cannot return the item that merely moved
                    // into the old position.
                    int selectedItemPos = items.indexOf(selectedItem);
                    if (selectedItemPos != -1) {
                        lv.setItemChecked(selectedItemPos, true);
                    } else {
                        if(lv.getCheckedItemPosition() != -1){
                            lv.setItemChecked(lv.getCheckedItemPosition(),  false);
                        }
                    }
                }
                // The clear button is shown only while the trimmed query is non-empty. Checking
                // the current visibility first avoids setting the same state again.
                if (s.toString().trim().isEmpty() && btnClear.getVisibility() == View.VISIBLE) {
                    btnClear.setVisibility(View.GONE);
                } else if (!s.toString().trim().isEmpty() && btnClear.getVisibility() == View.GONE) {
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
                    // In single mode the checked position is read fresh at press time. It refers
                    // to the filtered list, so items.get(pos) gives the visible value.
                    pos = lv.getCheckedItemPosition();
                    if (pos == -1) {
                        Toast.makeText(ChoiceSelectionActivity.this, getResources().getString(R.string.please_select_an_item), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        String selItem = items.get(pos);
                        intent.putExtra(Constants.selectedItem, selItem);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ArrayList<String> sel = new ArrayList<String>();
                    // Only the visible filtered rows are walked. An item checked earlier but
                    // hidden by the current search is not in the result.
                    SparseBooleanArray positions = lv.getCheckedItemPositions();
                    for (int i = 0; i < items.size(); i++) {
                        if (positions.get(i)) {
                            sel.add(items.get(i));
                        }
                    }
                    // With nothing checked the screen stays open and shows a toast instead of
                    // returning an empty list.
                    if (sel.size() == 0) {
                        Toast.makeText(ChoiceSelectionActivity.this, getResources().getString(R.string.please_select_an_item), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(Constants.selectedItems, sel);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            }
        });


        // see if multiple courses to be selected or single
        isMultiple = intent.getBooleanExtra(Constants.isMultiple, false);
        // onTextChanged uses items, adapter and lv without null checks. Those are set only in the
        // branch below, which runs when this list is non-null and non-empty.
        this.items = (ArrayList<String>) intent.getSerializableExtra(Constants.items);
        baseList = new ArrayList<>();

        // baseList gets its own copy because items itself is emptied and refilled by each search.
        if(this.items != null && !this.items.isEmpty()){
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
                // A ListView keeps a single item-click listener, so the general listener set after
                // this branch replaces this one.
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
                // indexOf returns -1 for a null or absent selectedItem, and then nothing is
                // pre-checked.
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
                // selectedItems must be present in multiple mode. It is dereferenced here, and
                // later it is changed in place by the click listener.
                Log.d(TAG, "onCreate: selected item size:" + selectedItems.size());

                lv.setAdapter(adapter);
                // set the already selected items
                for (int i = 0; i < items.size(); i++) {
                    String item = items.get(i);
                    if (selectedItems.contains(item)) {
                        // For example, items ["A", "B", "C"] and selectedItems ["C"] check only
                        // row 2.
                        lv.setItemChecked(i, true);
                    }
                }
            }

            // The ListView toggles the row's check state before calling this listener, so
            // isItemChecked already shows the new state. The listener mirrors it into
            // selectedItems or selectedItem so the choice survives a re-filter.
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
                                // remove(Object) removes the first matching string, and the add
                                // branch never adds duplicates, so one call is enough.
                                selectedItems.remove(item);
                            }
                        }
                    } else if (isChecked) {
                        // Unchecking is not handled here. A click in single mode always leaves the
                        // clicked row checked.
                        selectedItem = items.get(position);
                    }

                }

            });
        }else{
            // Without items there is nothing to choose from, so the caller gets RESULT_CANCELED
            // with no data.
            Toast.makeText(this,getString(R.string.some_error_occurred),Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.choice_selection_menu, menu);
        // The done menu item is hidden as soon as it is created, so the on-screen Done button is
        // the visible way to confirm.
        menu.findItem(R.id.action_done).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // user clicked Up button
            onBackPressed();
        } else if (id == R.id.action_done) {
            if (!isMultiple) {
                // This repeats the Done button's single-mode logic: read the checked row of the
                // filtered list, toast if it is -1, otherwise return that value.
                pos = lv.getCheckedItemPosition();
                if (pos == -1) {
                    Toast.makeText(ChoiceSelectionActivity.this, getResources().getString(R.string.please_select_an_item), Toast.LENGTH_SHORT).show();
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
                // As with the Done button, only rows visible under the current search are
                // collected.
                SparseBooleanArray positions = lv.getCheckedItemPositions();
                for (int i = 0; i < items.size(); i++) {
                    if (positions.get(i)) {
                        sel.add(items.get(i));
                    }
                }
                if (sel.size() == 0) {
                    Toast.makeText(ChoiceSelectionActivity.this, getResources().getString(R.string.please_select_an_item), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(Constants.selectedItems, sel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

        // super is called for every item, including ones already handled above.
        return super.onOptionsItemSelected(item);
    }

    private ArrayList<String> filterList(String searchKey) {
        ArrayList<String> filterList;
        filterList = new ArrayList<String>();

        for (String str : baseList) {
            // Matching is a case-insensitive substring test. An empty key matches every entry, so
            // clearing the search restores the full list in its original order.
            if (str.toLowerCase().contains(searchKey.toLowerCase()))
                filterList.add(str);
        }

        return filterList;
    }

    @Override
    protected void onDestroy() {
        // Requests the slide-right pair, the reverse of the slide-in animation used on entry.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_CANCELED, even if rows are checked.
        setResult(RESULT_CANCELED);
        finish();
    }
}
