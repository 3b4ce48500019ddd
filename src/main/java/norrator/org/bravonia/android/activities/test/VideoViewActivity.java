package norrator.org.bravonia.android.activities.test;

import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.customcontrols.CustomVideoView;
import norrator.org.bravonia.android.customcontrols.VideoControllerView;

/**
 * Full-screen player for a video named in the intent extras, either a local file path or a link.
 */
public class VideoViewActivity extends BaseActivity {


    private VideoControllerView mediaController;

    int position = 0;
    @BindView(R.id.videoView)
    CustomVideoView myVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request to hide the default title bar of the activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // get the full screen property of android
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The no-title and fullscreen settings above must come before this call. Requesting a
        // window feature after content is set throws.
        setContentView(R.layout.activity_video_view);

        String videoPath = null;
        int linkType = 0;

        try {
            videoPath = getIntent().getStringExtra(Constants.path);
            // A missing type extra gives -1. Any value other than 1 treats the path as a local
            // file.
            linkType = getIntent().getIntExtra(Constants.type, -1);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Must run after setContentView and before myVideoView is used on the next line, otherwise
        // the field is still null.
        ButterKnife.bind(this);
        myVideoView.canSeekVideoForward(true);


        // With no path extra, no controller is created and the view plays nothing.
        if (videoPath != null) {

            mediaController = new VideoControllerView(this, 1);

            try {

                if (linkType == 1) {
                    myVideoView.setLink(videoPath);
                } else {
                    myVideoView.setVideoURI(Uri.fromFile(new File(videoPath)));
                }

                myVideoView.setCallback(new CustomVideoView.Callback() {
                    @Override
                    public void onSizeChanged(int width, int height) {

                    }

                    @Override
                    public void onBackPressed() {
                        // Back from the video view closes this activity the same way system back
                        // does.
                        VideoViewActivity.this.onBackPressed();
                    }

                    @Override
                    public void onItemClick() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCompletion() {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when "Position" is absent from the bundle.
        position = savedInstanceState.getInt("Position");

    }
}
