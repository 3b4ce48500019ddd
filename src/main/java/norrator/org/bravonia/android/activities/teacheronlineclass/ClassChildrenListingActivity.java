/*
 * Lists a teacher's students for one class, filters them by payment status, draws a bell curve of
 * attended periods and opens a student report when a student is tapped. onCreate reads the class
 * id, teacher type and batch grade subject id from the intent. fetchClassStudents then requests
 * students from one of two endpoints, chosen by type, and writes the result into the shared list
 * field. Each successful response refreshes the adapter and calls createBellCurve, which derives
 * the mean and standard deviation from that list and passes a z value to the NormalDraw view
 * through calculateProb. Spinner changes refetch, search text filters through the adapter, and
 * onDestroy cancels pending calls and the delayed redraw.
 */
package norrator.org.bravonia.android.activities.teacheronlineclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.bellcurve.NormalDraw;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.teacheronlineclass.ClassChildrenListingAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherClassStudentResponse;
import norrator.org.bravonia.android.api.response.todaysclass.ClassTeacherStudentResponseBody;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SearchUtils;
import norrator.org.bravonia.android.utils.Utils;

public class ClassChildrenListingActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.drawNormal)
    NormalDraw dn;

    @BindView(R.id.imgBanner)
    ImageView imgBanner;

    @BindView(R.id.spnPaymentStatus)
    Spinner spnPaymentStatus;

    private static final String TAG = "ClassChildrenListingAct";

    private ClassChildrenListingAdapter adapter;

    private TeacherApiInterface teacherApi;

    /**
     * Both ids default to -1 when the intent lacks them; onCreate checks only classId, and
     * batchGradeSubjectId is used only by the "subject" and "both" paths.
     */
    private int classId, batchGradeSubjectId;

    /**
     * type picks the endpoint in fetchClassStudents: "subject" or "both" use batchGradeSubjectId,
     * and any other value uses classId.
     */
    private String className, type;

    /**
     * Backing list for the adapter and the bell curve; both response paths clear and refill it
     * only on success, so it holds the last successful fetch.
     */
    private List<TeacherClassStudentResponse.DataBean.StudentBean> list = new ArrayList<>();

    /**
     * Kept so onDestroy can cancel whichever request is in flight; each fetch overwrites the field
     * for its own path.
     */
    private Call<TeacherClassStudentResponse> subjectTeacherStudentCall;

    private Call<ClassTeacherStudentResponseBody> classTeacherStudentCall;

    /**
     * Counts calculateProb calls and is never reset, so only the very first call in the activity's
     * life schedules the delayed second draw.
     */
    private int count = 0;

    /**
     * Population mean and standard deviation of attended periods, set by createBellCurve and read
     * by calculateProb.
     */
    private float mean, sd;

    /**
     * Created with the activity, so it posts to that thread's looper; runnable is stored so
     * onDestroy can remove the pending redraw.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Spinner labels; their order is the spinner position order, and the lower-cased label is sent
     * as the subscription filter.
     */
    private ArrayList<String> payment_status = new ArrayList<>();
    /**
     * Currently applied filter; it starts as "All" to match the spinner's first item.
     */
    private String status = "All";
    /**
     * Progress dialog of the latest fetch; each fetch replaces it, and callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    CustomDialogFragment dFragment;
    FragmentManager fm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_children_listing);
        ButterKnife.bind(this);
        teacherApi = BaseApi.getClient(this).create(TeacherApiInterface.class);
        Intent intent = getIntent();
        // -1 marks a missing id; without a class id there is nothing to load, so the screen
        // closes.
        classId = intent.getIntExtra(Constants.classId, -1);
        className = intent.getStringExtra(Constants.className);
        type = intent.getStringExtra(Constants.type);
        batchGradeSubjectId = intent.getIntExtra(Constants.batchGradeSubjectId, -1);

        if (classId == -1) {
            Toast.makeText(ClassChildrenListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the rest of setup from running on a finishing activity.
            return;
        }
        payment_status.add("All");
        payment_status.add("Paid");
        payment_status.add("Unpaid");
        payment_status.add("Trial");

        // The first fetch starts before the adapter exists; Retrofit delivers the callbacks later
        // on the main thread, after onCreate has created the adapter.
        fetchClassStudents(classId, type, status);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (className != null)
                actionBar.setTitle(className);
            else
                actionBar.setTitle("");
        }
        ButterKnife.bind(this);

        // The layout manager reports no vertical scrolling, so the RecyclerView does not scroll
        // its own items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is given the shared list field and is attached to the RecyclerView only
        // inside the fetch callbacks.
        adapter = new ClassChildrenListingAdapter(list, ClassChildrenListingActivity.this, Glide.with(this));
        adapter.setOnItemClickListener(new ClassChildrenListingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TeacherClassStudentResponse.DataBean.StudentBean studentBean) {
                // Passes the tapped student's ids, picture, name and grade name to the report
                // screen.
                Intent intent = new Intent(ClassChildrenListingActivity.this, StudentReportActivity.class);
                intent.putExtra(Constants.studentId, studentBean.getStudent_id());
                intent.putExtra(Constants.profilePicture, studentBean.getProfile_pic());
                intent.putExtra(Constants.name, studentBean.getName());
                intent.putExtra(Constants.user_id,studentBean.getUser_id());
                intent.putExtra(Constants.gradeName,studentBean.getGrade_name());
                startActivity(intent);
            }
        });
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ClassChildrenListingActivity.this, R.layout.item_subscription_type, payment_status);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spnPaymentStatus.setAdapter(dataAdapter);
        spnPaymentStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String payStatus = payment_status.get(position);
                // A Spinner fires onItemSelected for its initial position 0 during layout; that
                // label is "All" and equals status, so no duplicate fetch starts. Only a real
                // change of filter sends a new request.
                if (!payStatus.equals(status)) {
                    status = payStatus;
                    fetchClassStudents(classId, type, status);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows a progress dialog and enqueues one asynchronous request; the callbacks fill list,
     * redraw the curve and dismiss the dialog. The parameters shadow the fields of the same names.
     */
    private void fetchClassStudents(int classId, String type, String status) {
        fm = getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(getString(R.string.fetching_student), false);
        dFragment.show(fm, "TAG");
        HashMap<String, String> map = new HashMap<>();
        // The server filter is the lower-cased label, e.g. "Unpaid" is sent as "unpaid".
        map.put("subscription", status.toLowerCase());
        // Subject teachers load students by batch grade subject, class teachers by class
        switch (type) {
            case "subject":
            case "both":
                subjectTeacherStudentCall = teacherApi.getSubjectTeacherClassStudents(batchGradeSubjectId, map);
                subjectTeacherStudentCall.enqueue(new Callback<TeacherClassStudentResponse>() {
                    @Override
                    public void onResponse(Call<TeacherClassStudentResponse> call, Response<TeacherClassStudentResponse> response) {
                        if (response.isSuccessful()) {
                            // Replaces the contents of the shared list in place rather than
                            // swapping the reference, because the adapter was constructed with
                            // this list object.
                            List<TeacherClassStudentResponse.DataBean.StudentBean> studentBeans = response.body().getData().getStudents();
                            Log.d(TAG, "onResponse: fetched<<<<<<<<<, " + studentBeans.size());
                            list.clear();
                            list.addAll(studentBeans);
                            adapter.notifyDataSetChanged();
                            // Rebuilds the curve from the new list; with zero students or
                            // identical attendance nothing is drawn (see createBellCurve).
                            createBellCurve();
                            adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
                            adapter.setMessage(getString(R.string.no_student_found));
                            // Setting the adapter here, after data arrives, is what first shows
                            // the list or its empty-state icon and message.
                            recyclerView.setAdapter(adapter);
                            dFragment.dismiss();
                        } else {
                            // On an error status the previous list stays as it was; the adapter is
                            // still attached so the screen shows that list or the empty state.
                            adapter.notifyDataSetChanged();
                            adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
                            adapter.setMessage(getString(R.string.no_student_found));
                            recyclerView.setAdapter(adapter);
                            dFragment.dismiss();
                            try {
                                // The parsed message is shown in a toast. A generic toast appears
                                // if the error body cannot be read or parsed.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(ClassChildrenListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ClassChildrenListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherClassStudentResponse> call, Throwable t) {
                        // Calls cancelled by onDestroy end here, and returning early keeps the
                        // callback away from the views and dialog of a destroyed activity.
                        if (call.isCanceled()) return;
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(ClassChildrenListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                classTeacherStudentCall = teacherApi.getTeacherClassStudents(classId, map);
                classTeacherStudentCall.enqueue(new Callback<ClassTeacherStudentResponseBody>() {
                    @Override
                    public void onResponse(Call<ClassTeacherStudentResponseBody> call, Response<ClassTeacherStudentResponseBody> response) {
                        if (response.isSuccessful()) {
                            // This local list shadows the field, so the field is reached through
                            // ClassChildrenListingActivity.this below.
                            List<TeacherClassStudentResponse.DataBean.StudentBean> list = new ArrayList<>();
                            List<ClassTeacherStudentResponseBody.DataBean.StudentBean> studentBeans = response.body().getData().getStudents();
                            // Each class-teacher student is copied into the subject-teacher bean
                            // type, so one adapter and one bell-curve routine serve both
                            // endpoints.
                            for (int i = 0; i < studentBeans.size(); i++) {
                                ClassTeacherStudentResponseBody.DataBean.StudentBean studentBean = studentBeans.get(i);
                                TeacherClassStudentResponse.DataBean.StudentBean bean = new TeacherClassStudentResponse.DataBean.StudentBean(
                                        studentBean.getStudent_id(),
                                        studentBean.getName(),
                                        studentBean.getProfile_pic(),
                                        studentBean.getTotalPeriods(),
                                        studentBean.getReleasedPeriods(),
                                        studentBean.getAttendedPeriods(),
                                        studentBean.getUser_id(),
                                        studentBean.getBatch_class_id(),
                                        studentBean.getPayment_status()
                                );
                                list.add(bean);
                            }
                            // Clears and refills the shared list in place, as the subject path
                            // does.
                            ClassChildrenListingActivity.this.list.clear();
                            ClassChildrenListingActivity.this.list.addAll(list);
                            adapter.notifyDataSetChanged();
                            createBellCurve();
                            adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
                            adapter.setMessage(getString(R.string.no_student_found));
                            recyclerView.setAdapter(adapter);
                            dFragment.dismiss();
                        } else {
                            adapter.notifyDataSetChanged();
                            adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
                            adapter.setMessage(getString(R.string.no_student_found));
                            recyclerView.setAdapter(adapter);
                            dFragment.dismiss();
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(ClassChildrenListingActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ClassChildrenListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassTeacherStudentResponseBody> call, Throwable t) {
                        if (call.isCanceled()) return;
                        // Besides the toast, the adapter is attached so the current list or the
                        // empty state shows even when the request fails.
                        adapter.notifyDataSetChanged();
                        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
                        adapter.setMessage(getString(R.string.no_student_found));
                        recyclerView.setAdapter(adapter);
                        dFragment.dismiss();
                        t.printStackTrace();
                        Toast.makeText(ClassChildrenListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit call onFailure with isCanceled true, which both callbacks
        // ignore.
        if (subjectTeacherStudentCall != null) subjectTeacherStudentCall.cancel();
        if (classTeacherStudentCall != null) classTeacherStudentCall.cancel();
        // Removes the pending 200 ms redraw so it cannot run after the activity is gone.
        if (runnable != null) handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Arithmetic mean of attended periods over data_size. For attended values 2, 4 and 6 the sum
     * is 12 and the mean is 4. An empty list with data_size 0 gives 0/0, which is NaN.
     */
    private float getMean(List<TeacherClassStudentResponse.DataBean.StudentBean> list, int data_size) {
        float sum = 0.0f;
        for (TeacherClassStudentResponse.DataBean.StudentBean studentBean :
                list) {
            int mark = studentBean.getAttendedPeriods();
            sum += (float) mark;
        }
        return sum / data_size;
    }

    /**
     * Population standard deviation: it divides by data_size, not data_size - 1. For 2, 4 and 6
     * with mean 4, the squared deviations sum to 8, and 8/3 ≈ 2.667 has a root of ≈ 1.633. An
     * empty list gives NaN.
     */
    private float getSD(List<TeacherClassStudentResponse.DataBean.StudentBean> list, float mean, int data_size) {
        float sum = 0.0f;
        for (TeacherClassStudentResponse.DataBean.StudentBean studentBean :
                list) {
            int mark = studentBean.getAttendedPeriods();
            sum += (mark - mean) * (mark - mean);
        }
        return (float) Math.sqrt(sum / data_size);
    }

    /**
     * Standard score of x; with s equal to 0 the result is NaN when x equals m and infinite
     * otherwise.
     */
    private float getZ(float x, float m, float s) {
        return (x - m) / s;
    }

    /**
     * Maps z to 0.5 - z below the mean, 0.5 + z above it and 0.5 at it. z comes back unchanged
     * only when every comparison fails, as with a NaN x or m.
     */
    private float getFinalZ(float x, float m, float z) {
        float value = z;
        if (x < m) {
            value = (float) (0.5 - z);
        } else if (x > m) {
            value = (float) (0.5 + z);
        } else if (x == m) {
            value = 0.5f;
        }
        return value;
    }

    /**
     * Draws the curve with the current mean and sd. On the first call ever, it posts itself again
     * 200 ms later with the same z.
     */
    private void calculateProb(double dblZ) {

        boolean valid_sd = false;
        if (sd > 0) {
            valid_sd = true;
        } else if (sd == 0) {
            valid_sd = false;
        } else if (sd < 0) {
            valid_sd = false;
        }
        double tmpMean = mean, tmpSD = sd;
        count++;
        boolean normalDistribution = false;
        boolean withOneSDAbove = false;
        boolean withOneSDBelow = true;
        boolean withTwoSD = true;
        boolean withThreeSD = false;
        // Only a z at or above -1.96 is drawn, and -1.96 is passed as the lower bound. For the
        // inputs createBellCurve builds, this value is normally 1.5, so the curve is drawn.
        if (dblZ >= -1.96) {
            dn.getValues(tmpMean, tmpSD, -1.96, dblZ, normalDistribution, withOneSDAbove, withOneSDBelow, withTwoSD, withThreeSD);
            // Asks the view to redraw after its values have changed.
            dn.invalidate();
        }
        // Redraw once more shortly after the first draw
        if (count == 1) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    calculateProb(dblZ);
                }
            };
            handler.postDelayed(runnable, 200);
        }
    }

    /**
     * Computes mean and sd over the current list, then sets x one sd above the mean, so z is sd/sd
     * = 1 whenever sd is positive. Example: attended 2, 4 and 6 give mean 4, sd ≈ 1.633, x ≈ 5.633
     * and z = 1.0, and getFinalZ then returns 1.5.
     */
    private void createBellCurve() {
        mean = getMean(list, list.size());
        sd = getSD(list, mean, list.size());
        float x = mean + sd;
        float z = getZ(x, mean, sd);
        // An empty list (mean 0/0) and all-equal attendance (sd 0, so z = 0/0) both produce NaN
        // and skip drawing.
        if (!Double.isNaN(z)) {
            DecimalFormat df = new DecimalFormat("##.#");
            // Rounds z to at most one decimal by going through text, e.g. 0.9999999 formats as "1"
            // and parses back to 1.0.
            z = Float.parseFloat(df.format(z));
            float finalZ = getFinalZ(x, mean, z);
            // Adding 0 leaves the value unchanged; the float widens to double for calculateProb.
            calculateProb(finalZ + 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.class_children, menu);

        // SearchUtils sets up the search action's view with the student search hint; the filtering
        // itself is done by the adapter.
        final SearchView searchView = SearchUtils.setUpSearchView(this, menu.findItem(R.id.action_search), getString(R.string.search_student));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and every keystroke re-filter; returning false leaves the default
                // SearchView handling in place.
                adapter.query(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.query(newText);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears the filter, so all fetched students show again.
                adapter.query("");
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

}
