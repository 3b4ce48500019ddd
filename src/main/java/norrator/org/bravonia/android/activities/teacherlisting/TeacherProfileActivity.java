/*
 * Shows a teacher's profile, fetched from the server by the id in the launching intent. onCreate
 * binds the views and builds the API client, and it starts fetchTeacherProfile only if an id was
 * passed. The fetch shows a progress dialog and enqueues the request. On success it turns the
 * response into display strings and passes them to setValues, which fills the views and chooses
 * between the play overlay and the no-video text. The play overlay opens the stored video in
 * VideoViewActivity. On an HTTP error or a network failure, a toast is shown and the activity
 * finishes.
 */
package norrator.org.bravonia.android.activities.teacherlisting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.activities.test.VideoViewActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.StudentApiInterface;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.TrainerProfileResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.Utils;

public class TeacherProfileActivity extends BaseActivity {
    private static final String TAG = TeacherProfileActivity.class.getSimpleName();

    @BindView(R.id.tvNoIntroVideo)
    TextView tvNointroVideo;
    @BindView(R.id.play_overlay)
    View playOverlay;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvExperience)
    TextView tvExperience;
    @BindView(R.id.tvSubjects)
    TextView tvSubjects;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.experienceHolder)
    View experienceHolder;

    FragmentManager fm;
    /**
     * introVideo is written only by a successful response, and playVideo reads it later.
     */
    private String profilePhoto, introVideo;

    private String name;

    private int id;
    CustomDialogFragment dFragment;
    private StudentApiInterface studentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_profile);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.teacher_profile));
        }

        Intent i = getIntent();
        // -1 marks a missing id; the fetch is then skipped and the layout keeps its default
        // contents.
        id = i.getIntExtra(Constants.id, -1);
        i.getIntExtra(Constants.type, 0);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // studentApi must exist before fetchTeacherProfile runs below.
        studentApi = BaseApi.getClient(this).create(StudentApiInterface.class);

        if (id != -1)
            fetchTeacherProfile(id);

    }

    @OnClick(R.id.play_overlay)
    void playVideo(){
        // introVideo stays null until a response arrives, so taps before that do nothing.
        if (introVideo != null){
            Intent intent = new Intent(TeacherProfileActivity.this, VideoViewActivity.class);
            intent.putExtra(Constants.type, 1);
            intent.putExtra(Constants.path, introVideo);
            startActivity(intent);
        }
    }


    private void fetchTeacherProfile(int teacherId) {
        fm = getSupportFragmentManager();
        // The dialog is kept in a field so that both callbacks can dismiss it.
        dFragment = Utils.getCustomProgressDialog(getResources().getString(R.string.fetching_profile), false);
        dFragment.show(fm, "TAG");

        Call<TrainerProfileResponse> call = studentApi.getTrainerProfile(teacherId);
        // Retrofit's enqueue runs the request in the background and delivers the callbacks on the
        // Android main thread, so the callbacks can update views directly.
        call.enqueue(new Callback<TrainerProfileResponse>() {
            @Override
            public void onResponse(Call<TrainerProfileResponse> call, Response<TrainerProfileResponse> response) {
                // Each branch dismisses the dialog first, so the dialog closes whatever the
                // outcome.
                dFragment.dismiss();

                if (response.isSuccessful()){
                    TrainerProfileResponse.DataBean data = response.body().getData();
                    TrainerProfileResponse.DataBean.UserBean user = data.getUser();

                    String firstName = user.getFname();
                    String lastName = user.getLname();

                    // The name is built from the parts that are not empty. First "A" and last "B"
                    // give "A B", and a last name alone gives "B". If both are empty, name keeps
                    // its previous value, which is null on the first load.
                    if (!TextUtils.isEmpty(firstName)){
                        name = firstName;
                    }

                    if (!TextUtils.isEmpty(lastName)){
                        name = name == null ? lastName : name + " " + lastName;
                    }

                    String description = data.getAbout_me();

                    int experience = data.getYrs_exp();
                    // Zero years becomes null, so setValues hides the experience row. For example,
                    // 5 becomes "5 " followed by the years string.
                    String expr = experience == 0 ? null : String.valueOf(experience) + " " + getString(R.string.years);

                    profilePhoto = user.getPhoto();
                    introVideo = data.getIntro_video();

                    float rating = data.getAvg_content_rating();

                    ratingBar.setRating(rating);

                    // Program names are joined with ", " and get no trailing separator. For
                    // example, ["Math","Art"] gives "Math, Art", and a null or empty list gives
                    // "".
                    List<TrainerProfileResponse.DataBean.ProgramsBean> programs = data.getPrograms();
                    StringBuilder builder = new StringBuilder();
                    if (programs != null){
                        for (int i = 0; i < programs.size(); i++){
                            builder.append(programs.get(i).getName());
                            if (i != programs.size() -1){
                                builder.append(", ");
                            }
                        }
                    }

                    setValues(name, description, expr, builder.toString(), profilePhoto, introVideo, rating);
                }else {
                    try {
                        // The error body is parsed as ErrorResponse JSON and its message is shown.
                        // Any exception while reading or parsing it falls back to the generic
                        // error toast.
                        ErrorResponse error = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(TeacherProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TeacherProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                    // The activity closes after either toast, because there is no profile to show.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<TrainerProfileResponse> call, Throwable t) {
                dFragment.dismiss();
                Toast.makeText(TeacherProfileActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                finish();
            }
        });
    }

    /**
     * Fills the bound views from the already prepared strings. A null description or experience
     * shows the unspecified text, and a null experience also hides experienceHolder.
     */
    private void setValues(String name, String description, String experience, String sub, String profilePhoto, String introVideo, float rating) {

        String profilePic = profilePhoto;

        tvName.setText(name);
        tvDescription.setText(description == null ? getString(R.string.unspecified) : description);

        if (experience == null){
            experienceHolder.setVisibility(View.GONE);
        }

        tvExperience.setText(experience == null ? getString(R.string.unspecified) : experience);
        tvSubjects.setText(sub);
        // A null photo becomes "" before it reaches Glide; the default_teacher placeholder is
        // shown in the image view.
        profilePic = profilePic == null ? "" : profilePic;

        Glide.with(this).load(profilePic)
                .asBitmap()
                .placeholder(R.drawable.default_teacher)
                .into(ivProfilePic);

        // The no-intro-video text and the play overlay are always shown one at a time, so tapping
        // is possible only when a video exists.
        if (TextUtils.isEmpty(introVideo)){
            tvNointroVideo.setVisibility(View.VISIBLE);
            playOverlay.setVisibility(View.GONE);
        }
        else {
            tvNointroVideo.setVisibility(View.GONE);
            playOverlay.setVisibility(View.VISIBLE);
        }

        ratingBar.setRating(rating);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's up arrow acts like the back button.
        if(itemId == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
