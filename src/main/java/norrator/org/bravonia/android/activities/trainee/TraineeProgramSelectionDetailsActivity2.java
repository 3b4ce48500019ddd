/*
 * Shows the details of one program picked by id and lists its sections. getStartIntent puts the id
 * in the launching intent, onCreate reads it back, and fetchProgramDetails asks the student API
 * for the details in the background while a progress dialog is on screen. On success the callback
 * fills the header views, stores the sections in the shared field, and only then calls
 * setRecyclerView, whose adapter data comes from getSectionsData reading that field. On an error
 * status or a network failure the dialog is dismissed, a toast is shown and the activity finishes.
 */
package norrator.org.bravonia.android.activities.trainee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.trainee.TraineeProgramSelectionSectionAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.trainee.ProgramSelectionDetailsResponse;
import norrator.org.bravonia.android.beans.SectionChildDataItem;
import norrator.org.bravonia.android.beans.SectionParentDataItem;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class TraineeProgramSelectionDetailsActivity2 extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate and cleared by the generated binding's unbind;
     * non-null only between those calls.
     */
    @BindView(R.id.tvProgramName) TextView tvProgramName;
    @BindView(R.id.tvPrice) TextView tvPrice;
    @BindView(R.id.rb) RatingBar rb;
    @BindView(R.id.tvTeachBy) TextView tvTeachBy;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * Stays 0 when the intent has no extras, and 0 is still sent to the API.
     */
    private int id;
    /**
     * Kept as a field so both callbacks can dismiss the dialog shown before the request.
     */
    private CustomDialogFragment dFragment;
    private StudentApiInterface mStudentApiInterface;
    /**
     * Starts empty and is replaced by the server's list in onResponse; that list may be null,
     * which getSectionsData allows for.
     */
    private List<ProgramSelectionDetailsResponse.DataBean.SectionsBean> sections = new ArrayList<>();

    /**
     * Stores the id under Constants.id, the same key onCreate reads, so callers should start this
     * screen with this intent.
     */
    public static Intent getStartIntent(Context context, int id) {
        Intent intent = new Intent(context, TraineeProgramSelectionDetailsActivity2.class);
        intent.putExtra(Constants.id, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_details2);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.program_details);
        }

        // Built before fetchProgramDetails, which uses it straight away.
        mStudentApiInterface = BaseApi.getClient(this).create(StudentApiInterface.class);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing key gives getInt's default of 0.
            id = bundle.getInt(Constants.id);
        }
        fetchProgramDetails(id);
    }

    private void fetchProgramDetails(int id) {
        FragmentManager fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.getting_program_details), false);
        dFragment.show(fm, dFragment.getTag());
        // The request is queued with enqueue, so onCreate returns before the data arrives;
        // Retrofit on Android delivers the callbacks on the main thread, which lets them touch
        // views.
        Call<ProgramSelectionDetailsResponse> call = mStudentApiInterface.getProgramDetails(id);
        call.enqueue(new Callback<ProgramSelectionDetailsResponse>() {
            @Override
            public void onResponse(Call<ProgramSelectionDetailsResponse> call, Response<ProgramSelectionDetailsResponse> response) {
                // True only for 2xx statuses; any other status goes to the error branch below.
                if (response.isSuccessful()) {
                    ProgramSelectionDetailsResponse.DataBean dataBean = response.body().getData();
                    ProgramSelectionDetailsResponse.DataBean.TeacherBean teacherBean = dataBean.getTeacher();
                    ProgramSelectionDetailsResponse.DataBean.TeacherBean.UserBean userBean = teacherBean.getUser();
                    String programName = dataBean.getName();
                    double price = dataBean.getPrice();
                    // Must be set before setRecyclerView runs at the end of this branch, because
                    // getSectionsData reads this field, not a parameter.
                    sections = dataBean.getSections();
                    float avgRating = teacherBean.getAvg_content_rating();
                    String t_fname = userBean.getFname();
                    String t_lname = userBean.getLname();


                    tvProgramName.setText(getString(R.string.program_name_heading, programName));
                    // The double is shown as Java prints it, so a price of 250 appears as "250.0".
                    tvPrice.setText(getString(R.string.program_price_heading, String.valueOf(price)));
                    // Utils.getRoundedOffFloat returns a string, which is parsed back to a float
                    // for the rating bar.
                    rb.setRating(Float.parseFloat(Utils.getRoundedOffFloat(avgRating)));
                    // For example "Ana" and "Diaz" give "Ana Diaz".
                    String fullName = t_fname + " " + t_lname;
                    tvTeachBy.setText(getString(R.string.taught_by, fullName));
                    setRecyclerView(recyclerView);

                    dFragment.dismiss();
                } else {
                    dFragment.dismiss();
                    // The error body is read as JSON into ErrorResponse for its message; a missing
                    // or unparsable body is caught and only logged, so no toast appears.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TraineeProgramSelectionDetailsActivity2.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The activity closes after any unsuccessful status, whether or not a message
                    // was shown.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ProgramSelectionDetailsResponse> call, Throwable t) {
                // Reached when no HTTP response was received, such as a network error; a generic
                // message is shown and the activity closes.
                dFragment.dismiss();
                Toast.makeText(TraineeProgramSelectionDetailsActivity2.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like the back button; the event still goes on to super
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setRecyclerView(RecyclerView sectionedRecyclerView) {
        TraineeProgramSelectionSectionAdapter sectionAdapter = new TraineeProgramSelectionSectionAdapter(getSectionsData());
        // Vertical, not reversed, so sections appear in the order the server sent them.
        sectionedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sectionedRecyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Builds one parent per section, each with exactly one child. For example, sections A (with an
     * approved resource) and B (no contents) give two parents; A's child holds the resource's id
     * and links, and B's child keeps default values.
     */
    private ArrayList<SectionParentDataItem> getSectionsData() {
        ArrayList<SectionParentDataItem> sections_list = new ArrayList<SectionParentDataItem>();
        if(sections!=null && !sections.isEmpty()) {
            for (ProgramSelectionDetailsResponse.DataBean.SectionsBean section : sections) {
                SectionParentDataItem sectionParent = new SectionParentDataItem();
                // Created before any check, so a section with no usable content still gets one
                // empty child row.
                SectionChildDataItem sectionChild = new SectionChildDataItem();
                String sectionName = section.getName();
                sectionParent.setParentName(sectionName);

                ArrayList<SectionChildDataItem> contentList = new ArrayList<SectionChildDataItem>();
                List<ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean> contents = section.getContents();
                if(contents!=null && !contents.isEmpty()) {
                    ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean content = contents.get(0);
                    if (content != null) {
                        // Only the first approved resource of the first content is shown
                        List<ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean.ContentResourcesBean> content_resources = content.getContent_resources();
                        for (ProgramSelectionDetailsResponse.DataBean.SectionsBean.ContentsBean.ContentResourcesBean resource : content_resources) {
                            // Matched without regard to case, so "Approved" and "APPROVED" both
                            // count.
                            if (resource.getStatus().equalsIgnoreCase("approved")) {
                                sectionChild.setThumbnail(resource.getOnline_video());
                                sectionChild.setUrl(resource.getVideo_thumbnail());
                                sectionChild.setId(resource.getId());
                                // Stops at the first match so later approved resources cannot
                                // overwrite it.
                                break;
                            }
                        }
                    }
                }
                contentList.add(sectionChild);

                sectionParent.setChildDataItems(contentList);
                sections_list.add(sectionParent);
            }
        }
        return sections_list;
    }

}
