/*
 * Builds a plain ListView in code with one two-line row per TwoItemBean, scrolled to the caller's
 * current choice. A tap finishes with RESULT_OK and that row's position, and getStartIntent packs
 * the title, items and current index under the keys onCreate reads.
 */
package norrator.org.bravonia.android.activities.commons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * Lists two-line items (title and subtitle); a tap returns the item's position under Constants.index.
 */
public class MultiRowChoiceSelectionActivity extends BaseActivity {

    public static Intent getStartIntent(Context ctx, String title, ArrayList<TwoItemBean> items, int selectedIndex) {
        Intent intent = new Intent(ctx, MultiRowChoiceSelectionActivity.class);
        intent.putExtra(Constants.title, title);
        intent.putExtra(Constants.items, items);
        intent.putExtra(Constants.index, selectedIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(Constants.title));
        // The list arrives serialized, so TwoItemBean has to stay Serializable; the cast is
        // unchecked.
        ArrayList<TwoItemBean> items = (ArrayList<TwoItemBean>) intent.getSerializableExtra(Constants.items);
        List<Map<String, String>> rows = new ArrayList<>();
        for (TwoItemBean item : items) {
            // The keys "title" and "subtitle" must match the from-array below, which maps them to
            // text1 and text2 of the built-in two-line row.
            Map<String, String> row = new HashMap<>();
            row.put("title", item.title);
            row.put("subtitle", item.subtitle);
            rows.add(row);
        }
        ListView lv = new ListView(this);
        lv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Only scrolls to the row and does not mark it; a missing or negative index scrolls to the
        // top.
        lv.setSelection(Math.max(intent.getIntExtra(Constants.index, -1), 0));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position equals the index in the items list, because rows are added in list
                // order.
                setResult(RESULT_OK, new Intent().putExtra(Constants.index, position));
                finish();
            }
        });
        setContentView(lv);
    }

    /**
     * Serializable so that a list of them can travel as an Intent extra; onCreate reads title and
     * subtitle straight from the fields.
     */
    public static class TwoItemBean implements Serializable {
        private String title;
        private String subtitle;

        public TwoItemBean(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }
    }
}
