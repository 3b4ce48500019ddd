/*
 * Shows the chapters passed in as a searchable checklist and, on Done, returns the ticked ones.
 * Typing narrows the list through the adapter's query, while Done reads each bean's isSelected
 * flag across the full list it was given.
 */
package norrator.org.bravonia.android.activities.commons;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

import java.util.ArrayList;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.fees.SubscriptionChapterChoiceAdapter;
import norrator.org.bravonia.android.api.response.chapterupload.FetchSubjectsResponseBody;
import norrator.org.bravonia.android.Constants;

/**
 * Picks chapters from Constants.items, searchable, the ones in Constants.selectedItems ticked;
 * returns the ticked ones under Constants.selectedItems (none = the whole subject).
 */
public class ChapterSubscriptionChoiceSelection extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_choice_selection);
        Intent intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(intent.getStringExtra(Constants.title));
        ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean> items =
                (ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean>) intent.getSerializableExtra(Constants.items);
        // A missing items extra gives an empty list, so the screen still opens and Done returns an
        // empty selection.
        ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean> all = items != null ? items : new ArrayList<>();
        SubscriptionChapterChoiceAdapter adapter = new SubscriptionChapterChoiceAdapter(this, all);
        adapter.setSelectedItem((ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean>) intent.getSerializableExtra(Constants.selectedItems));
        adapter.setCallback(bean -> {
        });
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text to the adapter's query, not just the
                // typed characters.
                adapter.query(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(v -> {
            ArrayList<FetchSubjectsResponseBody.DataBean.ChaptersBean> chosen = new ArrayList<>();
            // Walks all rather than what the search currently shows, so ticked chapters are
            // returned whatever the search text is, in the order of the items extra.
            for (FetchSubjectsResponseBody.DataBean.ChaptersBean bean : all) {
                if (bean.isSelected()) {
                    chosen.add(bean);
                }
            }
            // The chosen list is an ArrayList of beans that already came in as a serialized extra,
            // so it can be put into the result the same way.
            setResult(RESULT_OK, new Intent().putExtra(Constants.selectedItems, chosen));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the Up event as handled here.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
