/*
 * Records today's attendance for one offline class. onCreate loads the class's students into the
 * students list, each starting absent, and the adapter shows a switch per student. Whenever a
 * switch or the select-all box changes, tvCount shows how many are present out of the total.
 * submit gathers the ids of the present students, serializes them to JSON and posts them with the
 * class id and today's date, closing the screen on success.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.adapters.institute.InstituteClassAttendanceAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.request.StudentAttendanceRequestBody;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.offlineclass.OfflineClassStudentListingResponse;
import norrator.org.bravonia.android.beans.StudentAttendanceBean;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Today's attendance of an offline class: a switch per student, select all, the count present,
 * then submit.
 */
public class InstituteClassAttendanceActivity extends BaseActivity {

    /**
     * Read from the intent; -1 if the extra is missing, and it is used as is in both requests.
     */
    private int classId;
    private InstituteApiInterface api;
    /**
     * The same list object is handed to the adapter, so rows added here appear after
     * notifyDataSetChanged, and submit reads each bean's present flag from it.
     */
    private final ArrayList<StudentAttendanceBean> students = new ArrayList<>();
    private InstituteClassAttendanceAdapter adapter;
    private TextView tvCount;

    public static Intent getStartIntent(Context context, int classId) {
        Intent starter = new Intent(context, InstituteClassAttendanceActivity.class);
        starter.putExtra(Constants.classId, classId);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_class_attendance);
        classId = getIntent().getIntExtra(Constants.classId, -1);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.mark_attendance);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        api = BaseApi.getClient(this).create(InstituteApiInterface.class);
        tvCount = findViewById(R.id.tvCount);
        RecyclerView recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InstituteClassAttendanceAdapter(this, students);
        // Sets the icon and message the adapter shows when the list is empty.
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
        adapter.setMessage(getString(R.string.no_student_found));
        // The adapter passes the present count after a switch changes, and it goes straight to the
        // label.
        adapter.setCallback(new InstituteClassAttendanceAdapter.Callback() {
            @Override
            public void onAttendanceChange(int strength) {
                showCount(strength);
            }
        });
        recycler.setAdapter(adapter);
        ((CheckBox) findViewById(R.id.cbSelectAll)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                adapter.selectAll(checked);
                showCount(checked ? students.size() : 0);
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // Shows the loading state until the request returns; both callbacks clear it.
        adapter.setLoading(true);
        api.getClassStudents(classId).enqueue(new Callback<OfflineClassStudentListingResponse>() {
            @Override
            public void onResponse(@NonNull Call<OfflineClassStudentListingResponse> call, @NonNull Response<OfflineClassStudentListingResponse> response) {
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    for (OfflineClassStudentListingResponse.DataBean.ClassBean.StudentsBean s : response.body().getData().getClassX().getStudents()) {
                        // Every student starts absent (false), which is why the count is reset to
                        // 0 right after the list is filled.
                        students.add(new StudentAttendanceBean(s.getId(), s.getName(), false));
                    }
                    adapter.notifyDataSetChanged();
                    showCount(0);
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OfflineClassStudentListingResponse> call, @NonNull Throwable t) {
                adapter.setLoading(false);
                Toast.makeText(InstituteClassAttendanceActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCount(int present) {
        // Example: 12 present out of 30 students passes 12 and 30 to the present_count format
        // string.
        tvCount.setText(getString(R.string.present_count, present, students.size()));
    }

    private void submit() {
        // Only present students are sent; absent ones are left out of the request, not listed as
        // absent.
        ArrayList<StudentAttendanceRequestBody.AttendanceBean> present = new ArrayList<>();
        for (StudentAttendanceBean s : students) {
            if (s.isPresent()) {
                present.add(new StudentAttendanceRequestBody.AttendanceBean(s.getId()));
            }
        }
        // The device's local day, formatted with Locale.ENGLISH so the digits do not change with
        // the device's language.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The present list goes in the body as one JSON string, not as a nested object.
        api.postStudentAttendance(new StudentAttendanceRequestBody(classId, new Gson().toJson(present), today))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(InstituteClassAttendanceActivity.this, R.string.attendance_saved, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        Toast.makeText(InstituteClassAttendanceActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showError(Response<?> response) {
        try {
            // Shared by both requests: it shows the server's error message, or the generic one if
            // the body is missing or cannot be parsed.
            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
            Toast.makeText(this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
