/*
 * Lists the students of one offline class and lets the user add, open and delete them. The class
 * id comes from the start intent and is shared by every API call made here. The list is held in
 * the students field and drawn by the inner StudentAdapter. Each resume reloads it from the
 * server, so changes made on the add and edit screens show up on return. A row tap first fetches
 * the student's full detail and then opens the edit screen with it. The delete button calls the
 * delete API and removes the row locally once the call succeeds.
 */
package norrator.org.bravonia.android.activities.institute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.adapters.base.CheckEmptyAdapter;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.InstituteApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.InstituteStudentProfileResponse;
import norrator.org.bravonia.android.api.response.offlineclass.OfflineClassStudentListingResponse;
import norrator.org.bravonia.android.api.response.offlineclass.OfflineClassStudentListingResponse.DataBean.ClassBean.StudentsBean;
import org.bravonia.norrator.android.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The students of one offline class: add (AddStudentActivity), a tap opens the student's detail
 * for editing (EditStudentActivity), the row's delete button removes the student.
 */
public class StudentListingActivity extends BaseActivity {

    /**
     * The value is -1 when the start intent carried no class id; it is then passed to the API as
     * is.
     */
    private int classId;
    private InstituteApiInterface api;
    /**
     * This list is the single source the adapter reads. It is only changed on the main thread
     * inside Retrofit callbacks, and each change is followed by notifyDataSetChanged.
     */
    private final List<StudentsBean> students = new ArrayList<>();
    private StudentAdapter adapter;

    public static Intent getStartIntent(Context context, String className, int classId) {
        Intent starter = new Intent(context, StudentListingActivity.class);
        starter.putExtra(Constants.className, className);
        starter.putExtra(Constants.classId, classId);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_listing);
        classId = getIntent().getIntExtra(Constants.classId, -1);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getIntent().getStringExtra(Constants.className));
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // One API proxy is built per activity and reused by the load, open and delete calls.
        api = BaseApi.getClient(this).create(InstituteApiInterface.class);
        RecyclerView recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentAdapter();
        adapter.setEmptyIcon(CheckEmptyAdapter.EMPTY_STUDENT);
        adapter.setMessage(getString(R.string.no_student_found));
        recycler.setAdapter(adapter);
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is not changed here; the next onResume picks up the new student.
                startActivity(AddStudentActivity.getStartIntent(StudentListingActivity.this, classId));
            }
        });
    }

    /** The list is fetched on every resume, so it shows what an add or an edit changed. */
    @Override
    protected void onResume() {
        super.onResume();
        getStudents();
    }

    private void getStudents() {
        // The adapter is put in its loading state before the call. Every callback path clears that
        // state again, whether the call succeeded, returned an error or failed.
        adapter.setLoading(true);
        api.getClassStudents(classId).enqueue(new Callback<OfflineClassStudentListingResponse>() {
            @Override
            public void onResponse(@NonNull Call<OfflineClassStudentListingResponse> call, @NonNull Response<OfflineClassStudentListingResponse> response) {
                adapter.setLoading(false);
                if (response.isSuccessful()) {
                    // The whole list is replaced rather than merged, so rows deleted on the server
                    // disappear. A repeat fetch also leaves no duplicates.
                    students.clear();
                    // This chain assumes a successful body always holds data, a class and a
                    // student list. A null anywhere along it would throw on the main thread.
                    students.addAll(response.body().getData().getClassX().getStudents());
                    adapter.notifyDataSetChanged();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OfflineClassStudentListingResponse> call, @NonNull Throwable t) {
                adapter.setLoading(false);
                Toast.makeText(StudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openStudent(StudentsBean student) {
        // The list row only holds a name and a parent name. The edit screen needs the full record,
        // so it is fetched first by student id and class id. Nothing opens if that call fails.
        api.getStudentDetail(student.getId(), classId).enqueue(new Callback<InstituteStudentProfileResponse>() {
            @Override
            public void onResponse(@NonNull Call<InstituteStudentProfileResponse> call, @NonNull Response<InstituteStudentProfileResponse> response) {
                if (response.isSuccessful()) {
                    startActivity(EditStudentActivity.getStartIntent(StudentListingActivity.this,
                            response.body().getData().getStudent()));
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<InstituteStudentProfileResponse> call, @NonNull Throwable t) {
                Toast.makeText(StudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The student is final so that the callback can remove that same row after the server
     * confirms.
     */
    private void deleteStudent(final StudentsBean student) {
        api.postDeleteStudent(student.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // remove matches by equals, so the row is found even if the list was reloaded
                    // in between, provided the bean defines equality that way; otherwise only the
                    // same instance matches. If nothing matches, the list is left as it was.
                    students.remove(student);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(StudentListingActivity.this, R.string.student_deleted, Toast.LENGTH_SHORT).show();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                Toast.makeText(StudentListingActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This is shared by all three calls. It shows the server's message from an ErrorResponse body,
     * or the generic message if the body cannot be read or parsed.
     */
    private void showError(Response<?> response) {
        try {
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

    /**
     * Row count and row data both come from the activity's students list. The empty icon and
     * message are set on the adapter in onCreate.
     */
    private class StudentAdapter extends CheckEmptyAdapter<StudentAdapter.Holder> {

        @Override
        public int getListItemCount() {
            return students.size();
        }

        @Override
        public Holder onViewHolderCreated(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_institute_student, parent, false));
        }

        @Override
        public void onViewHolderBound(Holder holder, int position) {
            // Each click listener captures the bean for this row, not its position. A later
            // reorder or removal therefore cannot make a click act on the wrong student.
            final StudentsBean student = students.get(position);
            holder.tvName.setText(student.getName());
            holder.tvParentName.setText(student.getParent_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStudent(student);
                }
            });
            holder.ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteStudent(student);
                }
            });
        }

        @Override
        public String getEmptyString() {
            return null;
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvName;
            final TextView tvParentName;
            final View ibDelete;

            /**
             * The three views are looked up once per holder and reused each time the holder is
             * bound.
             */
            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvParentName = itemView.findViewById(R.id.tvParentName);
                ibDelete = itemView.findViewById(R.id.ibDelete);
            }
        }
    }
}
