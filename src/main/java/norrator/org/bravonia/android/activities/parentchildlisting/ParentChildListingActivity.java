/*
 * Lists the signed-in parent's children from the server and handles each row's actions. onCreate
 * builds the adapter over the shared list, sets callbacks that open the report card or teacher
 * list by student id, and calls fetchChildList once. That fetch appends the results to list and
 * attaches the adapter to the recycler only on success. Deleting a row goes through a confirm
 * dialog and then deleteChild, which posts the id and, on success, removes the entry at its
 * position from that same list.
 */
package norrator.org.bravonia.android.activities.parentchildlisting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.teacherlisting.ParentChildTeacherListActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.childlisting.ChildListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ParentAPIInterface;
import norrator.org.bravonia.android.api.request.DeleteChildRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.parentchildlisting.ChildListingResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.ExamSubmitAlertDialog;
import norrator.org.bravonia.android.utils.Utils;

public class ParentChildListingActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.tvBatch)
    TextView tvBatchTitle;
    @BindView(R.id.ibEdit)
    ImageButton ibEdit;

    /**
     * Backing list shared with the adapter; it is changed only by fetchChildList (append) and
     * deleteChild (remove by position).
     */
    private List<ChildListingResponse.DataBean.ChildsBean> list = new ArrayList<>();
    private ChildListingAdapter adapter;
    private ParentAPIInterface parentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_child_listing);
        ButterKnife.bind(this);

        parentApi = BaseApi.getClient(this)
                .create(ParentAPIInterface.class);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.children_list);
        }

        // The layout's edit button has no role on this screen, so it is hidden.
        ibEdit.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The two strings passed here are what the adapter shows when the list is empty.
        adapter = new ChildListingAdapter(list, this, getString(R.string.child_not_found));
        adapter.setMessage(getString(R.string.no_child_found));
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
        adapter.setCallback(new ChildListingAdapter.Callback() {
            @Override
            public void onItemClick(ChildListingResponse.DataBean.ChildsBean data) {
                int student_id = data.getStudent_id();
                Intent intent = ParentChildReportCard.getStartIntent(ParentChildListingActivity.this, student_id);
                ParentChildListingActivity.this.startActivity(intent);
            }

            @Override
            public void onShowTeacher(ChildListingResponse.DataBean.ChildsBean data) {
                int student_id = data.getStudent_id();
                Intent intent = ParentChildTeacherListActivity.getStartIntent(ParentChildListingActivity.this, student_id);
                ParentChildListingActivity.this.startActivity(intent);
            }

            @Override
            public void onShowReportCard(ChildListingResponse.DataBean.ChildsBean data) {
                int student_id = data.getStudent_id();
                Intent intent = ParentChildReportCard.getStartIntent(ParentChildListingActivity.this, student_id);
                ParentChildListingActivity.this.startActivity(intent);
            }

            @Override
            public void onDeleteChild(ChildListingResponse.DataBean.ChildsBean data, int position) {
                // The delete is sent only from the confirm button; the second listener has no
                // action of its own.
                ExamSubmitAlertDialog examSubmitAlertDialog = ExamSubmitAlertDialog.getInstance(
                        getString(R.string.delete_child),
                        getString(R.string.are_you_sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id and position are captured when the dialog opens and used
                                // once the user confirms.
                                int student_id = data.getStudent_id();
                                deleteChild(student_id, position);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }
                );
                examSubmitAlertDialog.setCancelable(true);
                examSubmitAlertDialog.show(getSupportFragmentManager(), examSubmitAlertDialog.getTag());
            }
        });

        // Animation is added before any data or adapter exists; the adapter is set later in
        // fetchChildList.
        Utils.addAnimationToRecyclerView(recyclerView);

        fetchChildList();
    }

    /**
     * Sends a delete for childId and, on success, removes the row at position. This assumes the
     * list has not changed since the dialog opened: deleting position 1 of four rows leaves three,
     * and the rows after it move up by one.
     */
    private void deleteChild(int childId, int position) {

        // The progress dialog is local and captured by the callback, so each delete closes its own
        // dialog.
        CustomDialogFragment dialogFragment = Utils.getCustomProgressDialog(getString(R.string.delete_child), false);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        DeleteChildRequestBody requestBody = new DeleteChildRequestBody(childId);
        parentApi.postDeleteChild(requestBody).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dialogFragment.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(ParentChildListingActivity.this, getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
                    list.remove(position);
                    // The whole list is redrawn rather than one removed row.
                    adapter.notifyDataSetChanged();
                } else {
                    try {
                        // A non-2xx reply is parsed as ErrorResponse JSON; if reading or parsing
                        // fails, the generic toast is shown instead.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ParentChildListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ParentChildListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network failure closes the dialog and shows the generic error; the list is not
                // touched.
                dialogFragment.dismiss();
                t.printStackTrace();
                Toast.makeText(ParentChildListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs once from onCreate, so addAll appends to a list that is still empty.
     */
    private void fetchChildList() {
        CustomDialogFragment dialogFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_child_listing), false);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());

        parentApi.getChildList().enqueue(new Callback<ChildListingResponse>() {
            @Override
            public void onResponse(Call<ChildListingResponse> call, Response<ChildListingResponse> response) {
                dialogFragment.dismiss();
                if (response.isSuccessful()) {
                    // getData() is used without a null check; only the children list itself is
                    // checked.
                    List<ChildListingResponse.DataBean.ChildsBean> childs = response.body().getData().getChilds();
                    // A null children list leaves the list empty, and the adapter then shows its
                    // empty message.
                    if (childs != null) {
                        list.addAll(childs);
                    }
                    adapter.notifyDataSetChanged();
                    // The recycler gets its adapter only here, so after a failed fetch it has none
                    // and shows nothing.
                    recyclerView.setAdapter(adapter);
                } else {
                    try {
                        // The error message from the server is shown when the body parses;
                        // otherwise the catch below shows the generic toast.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(ParentChildListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ParentChildListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChildListingResponse> call, Throwable t) {
                dialogFragment.dismiss();
                t.printStackTrace();
                // Network failure leaves the recycler without an adapter, the same as an error
                // response.
                Toast.makeText(ParentChildListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up in the action bar acts the same as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
