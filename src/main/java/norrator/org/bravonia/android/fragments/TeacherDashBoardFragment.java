/*
 * Builds a teacher's home dashboard. onCreateView creates the Retrofit API clients and shows the
 * welcome line with the app name bold and enlarged, the logged-in teacher's first name and today's
 * date. It also wires three cards to open the content, class and syllabus screens. onResume starts
 * fetchDetails unless a request is already marked as running. The asynchronous callback then
 * either stores the response body and calls setData, which fills the video, view and rating
 * figures, or shows an error toast. The isApiCalling flag ties these methods together and is
 * cleared on the success, error and failure paths, so a later resume can fetch again.
 */
package norrator.org.bravonia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.syllabus.TeacherSyllabusActivity;
import norrator.org.bravonia.android.activities.teacheronlineclass.TeacherClassListingActivity;
import norrator.org.bravonia.android.activities.videolisting.VideoListingActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.TeacherApiInterface;
import norrator.org.bravonia.android.api.apiinterfaces.UserApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.TeacherDashBoardResponse;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.Utils;

public class TeacherDashBoardFragment extends Fragment {

    private FragmentManager fm;
    private CustomDialogFragment dFragment;
    private FragmentActivity mContext;
    private View cardMyContent, cardMyClass, cardSyllabus;
    private TextView tv_Teacher_name, tv_Date, tv_video, tv_views, tv_rating, tvWelcomeText;
    private String strTeacherName;
    private User user;
    /**
     * Set in onResume before a request starts and cleared when its callback finishes, so resuming
     * while a request is still outstanding does not start a second one.
     */
    private boolean isApiCalling = false;
    private Retrofit retrofit;
    private UserApiInterface api;
    private TeacherApiInterface teacherApi;
    private Gson gson;
    /**
     * Holds the last successful response; setData reads it right after it is assigned.
     */
    private TeacherDashBoardResponse body;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_teacher_dashboard, container, false);
        // Both interfaces come from BaseApi clients built with the activity; teacherApi is the one
        // fetchDetails calls.
        retrofit = BaseApi.getClient(mContext);
        api = retrofit.create(UserApiInterface.class);
        teacherApi = BaseApi.getClient(mContext).create(TeacherApiInterface.class);
        gson = new Gson();
        cardMyContent = view.findViewById(R.id.cardMyContent);
        cardMyClass = view.findViewById(R.id.cardMyClass);
        cardSyllabus = view.findViewById(R.id.cardSyllabus);
        tv_Teacher_name = view.findViewById(R.id.teacher_name);
        tv_Date = view.findViewById(R.id.date);
        tv_video = view.findViewById(R.id.tv_videos);
        tv_views = view.findViewById(R.id.tv_view);
        tv_rating = view.findViewById(R.id.tv_rating);
        tvWelcomeText = view.findViewById(R.id.welcome_msg);
        String appName = mContext.getString(R.string.aas_bravonia);
        String msg = mContext.getString(R.string.welcome_to_aas_bravonia_anytime_school, appName);
        SpannableString welcomeMsg = new SpannableString(msg);
        // The bold style and the 1.5x size both cover the first occurrence of the app name inside
        // the formatted welcome message.
        welcomeMsg.setSpan(new StyleSpan(Typeface.BOLD), msg.indexOf(appName), msg.indexOf(appName) + appName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        welcomeMsg.setSpan(new RelativeSizeSpan(1.5f), msg.indexOf(appName), msg.indexOf(appName) + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWelcomeText.setText(welcomeMsg);
        cardMyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoListingActivity.class);
                intent.putExtra(Constants.position, 1);
                startActivity(intent);

            }
        });
        cardMyClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, TeacherClassListingActivity.class));

            }
        });
        cardSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, TeacherSyllabusActivity.class));

            }
        });
        // When there is no logged-in user or no first name, the welcome line is filled with the
        // unspecified text.
        user = (User.getLoggedInUserInstance(mContext));
        if (user != null) {
            strTeacherName = user.getFirstName();
        } else {
            user = (User.getLoggedInUserInstance(mContext));
            if (user != null) {
                strTeacherName = user.getFirstName();
            }
        }


        Resources res = mContext.getResources();
        final String strUnspecified = res.getString(R.string.unspecified);
        strTeacherName = strTeacherName == null ? res.getString(R.string.welcome_to, strUnspecified) : res.getString(R.string.welcome_to, strTeacherName);
        tv_Teacher_name.setText(strTeacherName);
        Calendar c = Calendar.getInstance();
        // The pattern gives a two-digit day, the abbreviated month name in the default locale and
        // a four-digit year, separated by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = df.format(c.getTime());
        tv_Date.setText(strDate);
        return view;
    }

    /**
     * Shows a progress dialog under the tag "TAG" and then enqueues the request. Both callbacks
     * dismiss the dialog before doing anything else, so it closes however the call ends.
     */
    private void fetchDetails() {
        fm = mContext.getSupportFragmentManager();
        dFragment = Utils.getCustomProgressDialog(mContext.getResources().
                getString(R.string.fetching_profile), false);
        dFragment.show(fm, "TAG");

        Call<TeacherDashBoardResponse> call = teacherApi.getDashBoardData();
        call.enqueue(new Callback<TeacherDashBoardResponse>() {
            @Override
            public void onResponse(@NonNull Call<TeacherDashBoardResponse> call,
                                   @NonNull Response<TeacherDashBoardResponse> response) {
                dFragment.dismiss();
                if (response.isSuccessful()) {
                    body = response.body();
                    setData();
                } else {
                    isApiCalling = false;
                    try {
                        Gson gson = new Gson();
                        // The error body is parsed as ErrorResponse JSON and its message is
                        // toasted. Any failure while reading or parsing it, including a null error
                        // body, falls to the catch block and its generic error toast.
                        ErrorResponse response1 = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        // The toast is skipped when no activity is stored.
                        if (mContext != null)
                            Toast.makeText(mContext, response1.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mContext != null)
                            Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TeacherDashBoardResponse> call,
                                  @NonNull Throwable t) {
                dFragment.dismiss();
                isApiCalling = false;
                if (mContext != null)
                    Toast.makeText(mContext, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

            }
        });

    }

    /**
     * Fields are left untouched when the dashboard or subject-teacher data is missing. The average
     * rating arrives as a string, is parsed to a float and then rounded by Utils. Any exception,
     * such as a null body or an unparsable rating, is only logged, and views already set before
     * the failing step keep their new text. The flag is cleared in every case.
     */
    void setData() {
        try {
            TeacherDashBoardResponse.DataBean.DashboardBean dashboardBean = body.getData().getDashboard();
            if (dashboardBean != null) {
                TeacherDashBoardResponse.DataBean.DashboardBean.SubjectTeacherDataBean subjectTeacherData = dashboardBean.getSubject_teacher_data();
                if (subjectTeacherData != null) {
                    tv_video.setText(String.valueOf(subjectTeacherData.getTotal_video()));
                    tv_views.setText(String.valueOf(subjectTeacherData.getTotal_views()));
                    String result = Utils.getRoundedOffFloat(Float.parseFloat(subjectTeacherData.getAvg_rating()));
                    tv_rating.setText(result);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCalling = false;
    }

    /**
     * Runs on each resume, so returning from one of the card screens refreshes the dashboard
     * figures.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isApiCalling) {
            isApiCalling = true;
            fetchDetails();
        }
    }

    /**
     * The host must be a FragmentActivity; the stored reference is used for the API clients,
     * resources, fragment manager and toasts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (FragmentActivity) context;
    }
}
