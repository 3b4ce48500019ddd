/*
 * Base screen for diary note lists. onCreate inflates the shared layout, binds its views through
 * ButterKnife and sets the title, then asks the subclass whether the add button shows. Each click
 * on that button asks the subclass for a listener and runs it. Subclasses may fill recycler only
 * after super.onCreate returns, since that is where the views are bound.
 */
package norrator.org.bravonia.android.activities.diary;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import org.bravonia.norrator.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import norrator.org.bravonia.android.activities.base.BaseActivity;

/**
 * The diary list the parent, institute, student, teacher and staff-room listings share: it sets
 * the layout and binds it; a subclass fills the list and says whether an add button shows and
 * what it does.
 */
public abstract class NoteListingActivity extends BaseActivity {

    @BindView(R.id.recycler)
    protected RecyclerView recycler;
    @BindView(R.id.ibEdit)
    protected ImageButton ibEdit;
    @BindView(R.id.btnAdd)
    protected View btnAdd;
    @BindView(R.id.tvBatch)
    protected TextView tvBatchTitle;

    public abstract boolean shouldShowAddOption();

    /**
     * Called on every click of the add button, not once. Returning null makes the click do
     * nothing.
     */
    public abstract View.OnClickListener setOnAddClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_listing);
        // Must follow setContentView so the annotated fields can find their views in the inflated
        // layout.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.diary);
        }
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        btnAdd.setVisibility(shouldShowAddOption() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btnAdd)
    void onViewClicked(View view) {
        View.OnClickListener listener = setOnAddClickListener();
        if (listener != null) {
            listener.onClick(view);
        }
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
