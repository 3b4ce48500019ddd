/*
 * Lets the user choose one subject from a list passed in the intent, filtering it as they type,
 * and hands the chosen subject back to the caller. The field selected is the shared state. It
 * starts from the caller's preselection, the adapter callback overwrites it on each tap, and the
 * Done button reads it to build the result.
 */
package norrator.org.bravonia.android.activities.commons;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

import java.util.ArrayList;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.fees.SubscriptionChoiceAdapter;
import norrator.org.bravonia.android.api.response.profileUpdate.SubjectResponse;
import norrator.org.bravonia.android.Constants;

/**
 * Picks one subject (with its price) from Constants.items, searchable; returns it under
 * Constants.selectedItems.
 */
public class SubjectSubscriptionChoiceSelection extends BaseActivity {

    /**
     * Null until the caller preselects an item or the user taps a row; Done refuses to finish
     * while it is null.
     */
    private SubjectResponse.DataBean.SubjectsBean selected;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_choice_selection);
        Intent intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(intent.getStringExtra(Constants.title));
        ArrayList<SubjectResponse.DataBean.SubjectsBean> items =
                (ArrayList<SubjectResponse.DataBean.SubjectsBean>) intent.getSerializableExtra(Constants.items);
        // An optional preselection of the same type the screen returns; without the extra it is
        // null.
        selected = (SubjectResponse.DataBean.SubjectsBean) intent.getSerializableExtra(Constants.selectedItems);
        // A missing items extra falls back to an empty list, so the adapter is never given null.
        SubscriptionChoiceAdapter adapter = new SubscriptionChoiceAdapter(this, items != null ? items : new ArrayList<>());
        adapter.setSelectedItem(selected);
        // Each tap replaces the stored choice. Nothing goes back to the caller until Done is
        // pressed.
        adapter.setCallback(bean -> selected = bean);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, passing the whole current text; the matching itself
                // happens inside the adapter's query.
                adapter.query(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(v -> {
            if (selected == null) {
                Toast.makeText(this, R.string.please_select_an_item, Toast.LENGTH_SHORT).show();
                return;
            }
            // The choice goes back with RESULT_OK under the same key the caller used for the
            // preselection. Leaving by back or Up sets no result here.
            setResult(RESULT_OK, new Intent().putExtra(Constants.selectedItems, selected));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
