/*
 * Shows an institute's classes in a list and acts on them. onAttach stores the host activity in
 * mActivity before onCreateView uses it to bind views, build the API client and the adapter, and
 * draw the welcome line. onResume then fetches the class list into the shared classes list while
 * shouldRefreshOnResume is set. Row pop-up actions open a per-class screen by offline class id,
 * and delete runs a confirmation dialog, a delete request and, on success, removal of the row.
 * Both add entry points start AddClassActivity for a result, and a RESULT_OK arms the flag so the
 * next resume reloads.
 */
package norrator.org.bravonia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.institute.AddClassActivity;
import norrator.org.bravonia.android.activities.institute.InstituteAttendanceRegisterActivity;
import norrator.org.bravonia.android.activities.institute.InstituteClassAttendanceActivity;
import norrator.org.bravonia.android.activities.institute.InstituteClassTodaysClassActivity;
import norrator.org.bravonia.android.activities.institute.InstituteTeacherListingActivity;
import norrator.org.bravonia.android.activities.institute.StudentListingActivity;
import norrator.org.bravonia.android.activities.syllabus.OfflineSyllabusActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.institute.InstituteClassAdapter;
import norrator.org.bravonia.android.adapters.interfaces.OnPopUpItemClickListener;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.ClassListResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.dialogs.ExamSubmitAlertDialog;
import norrator.org.bravonia.android.utils.SearchUtils;
import norrator.org.bravonia.android.utils.Utils;

public class InstituteDashBoardFragment extends Fragment{

    private static final String TAG = "InstituteClassActivity";
    /**
     * Request code used by both add entry points and matched in onActivityResult; results with any
     * other code are ignored there.
     */
    private static final int REQUEST_ADD_CLASS = 1000;

    @BindView(R.id.offlineClassList)
    RecyclerView offlineClassList;

    @BindView(R.id.tvInstituteName)
    TextView tvInstituteName;

    private InstituteClassAdapter instituteClassAdapter;
    private User user;
    private String firstName;
    private String lastName;
    /**
     * The one list handed to the adapter at creation; later code only clears, refills or removes
     * from it in place and then calls notifyDataSetChanged, so every change goes through this same
     * object.
     */
    private List<ClassListResponse.DataBean.ClassesBean> classes = new ArrayList<>();
    /**
     * Set at first and by onActivityResult after a class is added. onResume reloads once and then
     * clears it.
     */
    private boolean shouldRefreshOnResume = true;
    /**
     * Built once in onCreateView from BaseApi's client; both the class list fetch and the delete
     * request go through it.
     */
    private InstituteApiInterface instituteApiInterface;
    private FragmentActivity mActivity;
    /**
     * class_id is written by alertDialog and read by the delete request, so it refers to the most
     * recent dialog opened. deletePosition is only written.
     */
    private int deletePosition, class_id;
    /**
     * Reassigned by each getClassList call and dismissed from that call's callbacks, so these
     * refer to the most recent progress dialog.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_institute_dashboard, container, false);
        ButterKnife.bind(this,mView);
        // When no user is logged in, both names stay null, and getString's formatting then prints
        // each as the text null in the welcome line.
        user = User.getLoggedInUserInstance(mActivity);
        if (user != null) {
            firstName = user.getFirstName();
            lastName = user.getLastName();
        }

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment, so the search box and the add item would not appear.
        setHasOptionsMenu(true);

        instituteApiInterface = BaseApi.getClient(mActivity)
                .create(InstituteApiInterface.class);

        // With vertical scrolling turned off in the layout manager, vertical drags on the list
        // itself don't move its rows.
        offlineClassList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The empty-state icon and message are set before the adapter is attached at the end of
        // this method.
        instituteClassAdapter = new InstituteClassAdapter(mActivity, classes);
        instituteClassAdapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_CLASSES);
        instituteClassAdapter.setMessage(mActivity.getString(R.string.no_class_found));
        instituteClassAdapter.setOnPopUpItemClickListener(new OnPopUpItemClickListener() {
            @Override
            public void onMyClassClick(ClassListResponse.DataBean.ClassesBean dataBean) {
                // Each pop-up action opens a screen for the tapped class keyed by its offline
                // class id; the student listing also receives the class name.
                Intent intent = InstituteClassTodaysClassActivity.getStartIntent(mActivity, dataBean.getOffline_class_id());
                startActivity(intent);
            }

            @Override
            public void onViewStudentClick(ClassListResponse.DataBean.ClassesBean dataBean) {
                Intent intent = StudentListingActivity.getStartIntent(mActivity,
                        dataBean.getClass_name(), dataBean.getOffline_class_id());
                startActivity(intent);
            }

            @Override
            public void onAttendanceClick(ClassListResponse.DataBean.ClassesBean dataBean) {
                Intent intent = InstituteClassAttendanceActivity.getStartIntent(mActivity, dataBean.getOffline_class_id());
                startActivity(intent);
            }

            @Override
            public void onSyllabusClick(ClassListResponse.DataBean.ClassesBean dataBean) {
                Intent intent = OfflineSyllabusActivity.getStartIntent(mActivity, dataBean.getOffline_class_id());
                startActivity(intent);
            }

            @Override
            public void onTeacherClick(ClassListResponse.DataBean.ClassesBean dataBean) {
                Intent intent = InstituteTeacherListingActivity.getStartIntent(mActivity, dataBean.getOffline_class_id());
                startActivity(intent);
            }

            @Override
            public void onViewAttendanceClick(ClassListResponse.DataBean.ClassesBean dataBean) {
                Intent intent = InstituteAttendanceRegisterActivity.getStartIntent(mActivity, dataBean.getOffline_class_id());
                startActivity(intent);
            }

            @Override
            public void onDeleteClassClick(ClassListResponse.DataBean.ClassesBean classesBean) {
                // The index comes from classes, not from the tapped row, and is only passed on to
                // alertDialog.
                int position = classes.indexOf(classesBean);
                alertDialog(position, classesBean.getOffline_class_id());
            }
        });
        String welcome = mActivity.getResources()
                .getString(R.string.welcome_institute, firstName, lastName);
        String splitWord = mActivity.getString(R.string.aas_bravonia);
        SpannableString span = new SpannableString(welcome);
        // Both spans run from the first occurrence of splitWord to the end of welcome, since start
        // + (length - start) equals length; with a 40-character welcome and splitWord at index 25
        // they cover 25 to 40. If splitWord does not occur, indexOf returns -1 and setSpan throws,
        // so the welcome_institute text must contain the aas_bravonia text.
        span.setSpan(new StyleSpan(Typeface.BOLD), welcome.indexOf(splitWord),
                welcome.indexOf(splitWord) +
                        (welcome.length() - welcome.indexOf(splitWord)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Enlarges that same range to 1.2 times the normal text size, on top of the bold style.
        span.setSpan(new RelativeSizeSpan(1.2f), welcome.indexOf(splitWord),
                welcome.indexOf(splitWord) + (welcome.length() - welcome.indexOf(splitWord)),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInstituteName.setText(span);
        offlineClassList.setAdapter(instituteClassAdapter);
        return mView;
    }

    /**
     * Records the chosen class, then shows a confirmation dialog whose confirm button sends the
     * delete request for class_id; nothing changes locally until the server reports success.
     */
    private void alertDialog(int position, final int classId)
    {
        class_id = classId;
        deletePosition = position;
        ExamSubmitAlertDialog examSubmitAlertDialog = ExamSubmitAlertDialog.getInstance(mActivity.getString(R.string.delete_class),
                mActivity.getString(R.string.delete_class_warning), new View.OnClickListener() {
                    @Override
                    public void onClick(@NonNull View view) {
                        instituteApiInterface.postDeleteClass(class_id).enqueue(new Callback<JsonElement>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                                if(response.isSuccessful())
                                {
                                    Toast.makeText(mActivity, mActivity
                                            .getString(R.string.class_deleted_successfully), Toast.LENGTH_SHORT).show();
                                    // Removes the row with this class id.
                                    for (int i = classes.size() - 1; i >= 0; i--) {
                                        // Matching by id instead of deletePosition keeps the right
                                        // row even if getClassList reloaded the list while the
                                        // dialog was open; scanning from the end and stopping at
                                        // the first match removes only the last row with that id.
                                        if (classes.get(i).getOffline_class_id() == classId) {
                                            classes.remove(i);
                                            break;
                                        }
                                    }
                                    instituteClassAdapter.notifyDataSetChanged();

                                }
                                else {
                                    // A non-2xx reply leaves classes untouched and only shows the
                                    // error toast, as does a network failure in onFailure.
                                    Toast.makeText(mActivity, mActivity
                                            .getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                                Toast.makeText(mActivity, mActivity
                                        .getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                }, new View.OnClickListener() {
                    // Empty handler: choosing the negative button sends no request, and class_id
                    // stays until the next dialog overwrites it.
                    @Override
                    public void onClick(@NonNull View view) {

                    }
                });

        // Allows dismissing with the back button, which also sends no request.
        examSubmitAlertDialog.setCancelable(true);
        // Shown through the activity's fragment manager rather than this fragment's child manager.
        examSubmitAlertDialog.show(mActivity.getSupportFragmentManager(), examSubmitAlertDialog.getTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load on first open and once per successful add, then clear the flag so later resumes
        // don't refetch.
        if (shouldRefreshOnResume) {
            getClassList();
            shouldRefreshOnResume = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.offline_class, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = SearchUtils.setUpSearchView(mActivity, searchItem, mActivity.getString(R.string.search_for_class));
        // Submit and every text change both filter through the adapter's query; returning false
        // leaves SearchView's own default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                instituteClassAdapter.query(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                instituteClassAdapter.query(s);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view resets the filter by querying with an empty string.
                instituteClassAdapter.query("");
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add with this request code arms the refresh; a cancelled add keeps the
        // current list. The reload itself runs in onResume, which follows the return from
        // AddClassActivity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_CLASS) {
                shouldRefreshOnResume = true;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same start as AddClass on btnAdd; super's result is returned even when this item was
        // handled.
        if (item.getItemId() == R.id.add) {
            startActivityForResult(AddClassActivity.getStartIntent(mActivity), REQUEST_ADD_CLASS);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the adapter as loading and shows a progress dialog before the request; both callbacks
     * undo both, so neither stays up after a reply or a failure. The request passes an empty
     * string as its argument.
     */
    void getClassList() {
        instituteClassAdapter.setLoading(true);
        fm= mActivity.getSupportFragmentManager();
        dFragment=  Utils.getCustomProgressDialog(mActivity.getString(R.string.fetching_classes),false);
        dFragment.show(fm, "TAG");

        instituteApiInterface.getClassList("")
                .enqueue(new Callback<ClassListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ClassListResponse> call, @NonNull Response<ClassListResponse> response) {
                        instituteClassAdapter.setLoading(false);
                        dFragment.dismiss();
                        if (response.isSuccessful()) {
                            // A successful reply is taken to have a body with data; its classes
                            // replace the whole list rather than being merged into it.
                            ClassListResponse.DataBean data = response.body().getData();
                            classes.clear();
                            classes.addAll(data.getClasses());
                            instituteClassAdapter.notifyDataSetChanged();
                        } else {
                            if (mActivity != null)
                                Toast.makeText(mActivity, mActivity.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ClassListResponse> call, @NonNull Throwable t) {
                        dFragment.dismiss();
                        instituteClassAdapter.setLoading(false);
                        if (mActivity != null)
                            Toast.makeText(mActivity, mActivity.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @OnClick(R.id.btnAdd)
    void AddClass(){
        startActivityForResult(AddClassActivity.getStartIntent(mActivity), REQUEST_ADD_CLASS);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity, else ClassCastException; onAttach
        // runs before onCreateView, so mActivity is set by the time onCreateView reads it.
        mActivity = (FragmentActivity)context;
    }
}
