/*
 * Shows the current month's attendance register for one offline class as a table. onCreate
 * requests the register with the class id from the intent and the month from
 * Utils.getMonthStringForQuery. On success, show builds a header row of day numbers and then one
 * row per student with their marks. Every cell is a padded TextView made by cell. An error shows
 * the server's message or a generic toast.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.AttendanceRegisterResponse;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.utils.Utils;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This month's attendance register of an offline class: a row per student, a column per marked day.
 */
public class InstituteAttendanceRegisterActivity extends BaseActivity {

    /**
     * Starts empty; show adds the header row and then a row per student, once, after the request
     * returns.
     */
    private TableLayout table;

    public static Intent getStartIntent(Context context, int classId) {
        Intent starter = new Intent(context, InstituteAttendanceRegisterActivity.class);
        starter.putExtra(Constants.classId, classId);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_attendance_register);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.attendance_register);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        table = findViewById(R.id.table);
        HashMap<String, String> map = new HashMap<>();
        // A missing extra yields -1, which is sent to the server as is.
        map.put("offline_class_id", String.valueOf(getIntent().getIntExtra(Constants.classId, -1)));
        // Built from the current time, so the register is always this month's.
        map.put("month", Utils.getMonthStringForQuery(Calendar.getInstance()));
        BaseApi.getClient(this).create(InstituteApiInterface.class).getAttendanceRegister(map)
                .enqueue(new Callback<AttendanceRegisterResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AttendanceRegisterResponse> call, @NonNull Response<AttendanceRegisterResponse> response) {
                        // Only the status is checked; a successful response is read as if its body
                        // were present.
                        if (response.isSuccessful()) {
                            show(response.body().getData());
                        } else {
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(InstituteAttendanceRegisterActivity.this, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(InstituteAttendanceRegisterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AttendanceRegisterResponse> call, @NonNull Throwable t) {
                        Toast.makeText(InstituteAttendanceRegisterActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void show(AttendanceRegisterResponse.DataBean data) {
        TableRow header = new TableRow(this);
        // The first column holds names, so each date column sits one place to the right of it in
        // every row.
        header.addView(cell(getString(R.string.name)));
        // Header cells follow the order of getDates and each student's marks are added in their
        // own order, so a mark lands under a date only by position.
        for (String date : data.getDates()) {
            // the day of the month, from yyyy-MM-dd
            header.addView(cell(date.substring(8)));
        }
        table.addView(header);
        for (AttendanceRegisterResponse.DataBean.StudentsBean student : data.getStudents()) {
            TableRow row = new TableRow(this);
            row.addView(cell(student.getName()));
            // Each mark string is shown exactly as received, one cell per entry.
            for (String mark : student.getMarks()) {
                row.addView(cell(mark));
            }
            table.addView(row);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(this);
        // setPadding takes raw pixels, so the cell spacing does not scale with screen density.
        tv.setPadding(12, 8, 12, 8);
        tv.setText(text);
        return tv;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
