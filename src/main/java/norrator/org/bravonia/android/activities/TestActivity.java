/*
 * Shows a two-column grid of subject names built from a fixed in-memory list, with an entry
 * animation. onCreate inflates the layout, binds recyclerView, fills mSubjectsBeans, then installs
 * the layout manager and adapter before starting the animation. The adapter reads the activity's
 * own list object, and each ViewHolder binds its tvCategory on creation so onBindViewHolder can
 * set the name text.
 */
package norrator.org.bravonia.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.response.profileUpdate.SubjectResponse;
import norrator.org.bravonia.android.customcontrols.GridRecyclerView;

public class TestActivity extends BaseActivity {

    private static final String TAG = "TestActivity";
    @BindView(R.id.recyclerView)
    GridRecyclerView recyclerView;
    private ArrayList<SubjectResponse.DataBean.SubjectsBean> mSubjectsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        // Must follow setContentView, because binding searches the inflated layout; recyclerView
        // is null until this call.
        ButterKnife.bind(this);

        // Eighteen entries with ids 1 to 18 cycle through three names, so each name appears six
        // times; only the name is shown in the grid.
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(1, "English", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(2, "Hindi", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(3, "Maths", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(4, "English", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(5, "Hindi", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(6, "Maths", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(7, "English", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(8, "Hindi", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(9, "Maths", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(10, "English", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(11, "Hindi", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(12, "Maths", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(13, "English", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(14, "Hindi", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(15, "Maths", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(16, "English", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(17, "Hindi", "99"));
        mSubjectsBeans.add(new SubjectResponse.DataBean.SubjectsBean(18, "Maths", "99"));
        // Two spans per row, so the 18 items fill 9 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // The adapter keeps this same list reference rather than a copy, so later changes to
        // mSubjectsBeans show once the adapter is notified.
        recyclerView.setAdapter(new TestAdapter(this, mSubjectsBeans));

        runLayoutAnimation(recyclerView);
    }

    /**
     * Runs after setAdapter, because getAdapter() below must not be null.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        // Signals a full data change so every item is laid out again, which the layout animation
        // needs in order to play.
        recyclerView.getAdapter().notifyDataSetChanged();
        // The animation starts on the next layout pass rather than immediately.
        recyclerView.scheduleLayoutAnimation();

    }

    public static class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {
        private final Context context;
        private final ArrayList<SubjectResponse.DataBean.SubjectsBean> subjectsBeans;

        TestAdapter(Context context, ArrayList<SubjectResponse.DataBean.SubjectsBean> subjectsBeans) {
            this.context = context;
            this.subjectsBeans = subjectsBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the item view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tests, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1, so the list lookup stays in range.
            holder.setName(subjectsBeans.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return subjectsBeans.size();
        }

        /**
         * A non-static inner class, so each holder keeps a reference to its adapter.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvCategory)
            TextView tvCategory;

            public ViewHolder(View itemView) {
                super(itemView);

                // Fills tvCategory from this item view; setName depends on it.
                ButterKnife.bind(this, itemView);

            }

            public void setName(String name) {
                tvCategory.setText(name);
            }
        }
    }


}
