/*
 * Runs one side of a one-to-one video call over the Agora RTC engine, and provides the static
 * entry point that asks the backend to connect a call. startChatActivity checks a persisted
 * in-progress flag, posts the connect request and reports the outcome through
 * CallInSessionCallback. The activity launched with the returned credentials creates the engine,
 * shows local video and joins the channel named by the session id. When the first remote frame
 * decodes it switches to remote video and starts the elapsed-time counter. Static fields share the
 * credentials, caller name and elapsed seconds with FloatingViewService, which is started on pause
 * while a call is active and stopped on resume. The ending paths (remote user leaving, end-call
 * button, decline broadcast, engine failure) reset the flags, stop the timers and tear down the
 * engine before finishing.
 */
package norrator.org.bravonia.android.activities.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;

import org.bravonia.norrator.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import norrator.org.bravonia.android.activities.base.BaseActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.apiinterfaces.ChatApiInterface;
import norrator.org.bravonia.android.api.request.ConnectCallRequest;
import norrator.org.bravonia.android.api.response.ErrorResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.chat.FinishCallResponse;
import norrator.org.bravonia.android.api.response.chat.MissedCallResponse;
import norrator.org.bravonia.android.dialogs.CustomDialogFragment;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;
import norrator.org.bravonia.android.utils.TimerUtil;
import norrator.org.bravonia.android.utils.Utils;

/**
 * Lifecycle pairing: onResume registers the decline receiver and stops the floating view, and
 * onPause unregisters the receiver and starts the floating view while a call is active or
 * connected.
 */
public class AgoraChatActivity extends BaseActivity {

    private static final String TAG = "AgoraChatActivity";

    private static final String LOG_TAG = AgoraChatActivity.class.getSimpleName();
    /**
     * Request code passed to the overlay settings screen and matched again in onActivityResult.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * Formatted elapsed time written by the timer started in onResume; it is static, so it
     * outlives a single instance.
     */
    private static String serviceTimeString;
    CustomDialogFragment dFragment;
    /**
     * Local toggle states, all on at launch: mic unmuted, video sent, front camera shown. Each
     * press flips a flag and swaps the button background so the icon mirrors it.
     */
    private boolean isMicEnabled = true;
    private Button ic_mic;
    private Button ic_video, ic_camera;
    private Activity mActivity;
    private boolean isVideoEnabled = true;
    private boolean isShowingFrontCamera = true;
    private FrameLayout controlPanel;
    private RelativeLayout callerLayout;
    /**
     * Main-thread handler for the delayed auto-hide of the control panel; runnable holds the
     * pending hide so that a manual hide can cancel it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * instance is the timer started when remote video appears, and serviceInstance is the timer
     * restarted in onResume from time. Both tick listeners write time, and every end path stops
     * whichever timer exists.
     */
    private TimerUtil instance;
    private static TimerUtil serviceInstance;
    /**
     * Scratch fields for the hours, minutes and seconds split done in the first tick listener.
     */
    private long seconds;
    private long hours;
    private long minutes;
    private String timeString;
    /**
     * Shared across instances and static entry points: -1 means no call timer is running, any
     * other value is elapsed call seconds. getStartIntent(Context, long) and both tick listeners
     * write it. onRemoteUserLeft, onCallFinishClick and onMissCallClick reset it to -1 when a timer
     * has been created, and onDestroy does so only while the floating service is running. The
     * callDeclined receiver does not reset it, so a later onResume can restart a timer from the
     * stale value.
     */
    private static long time = -1;
    private LinearLayout tvMessage;
    private TextView tvVideoOff;
    private RtcEngine mRtcEngine;
    /**
     * Call details kept static: onCreate fills them from the launch extras, and startChatActivity
     * overwrites the three credentials from the connect response. caller_photo is set only in
     * onCreate.
     */
    private static String caller_name;
    private static String unique_id;
    private static String session_id;
    private static String avchat_api_key;
    private ChatApiInterface chatAPI;
    /**
     * isCallConnected becomes true once remote video decodes. It gates the mic, camera and video
     * buttons and selects which end-call request is sent. isCallInProgress is true from launch
     * until an end path runs. Both flags are mirrored into preferences.
     */
    private boolean isCallConnected, isCallInProgress;
    private static String caller_photo;
    /**
     * sp writes the connected and in-progress flags during the call. sharedPreferencesHelper is
     * used by the decline receiver and onDestroy to clear the in-progress flag.
     */
    private SharedPreferencesHelper sharedPreferencesHelper, sp;
    /**
     * Intent of the floating service last started here; the stopService calls reuse it.
     */
    private Intent chatHeadService;
    private TextView tvTime;
    /**
     * Set only in onActivityResult; until then every back press goes through
     * checkOverlayPermissions again.
     */
    private boolean isOverlayPermissionGranted;

    /**
     * Renews the engine token with the value the engine passed to onTokenPrivilegeWillExpire.
     */
    private void onTokenExpired(String token) {
        mRtcEngine.renewToken(token);
    }

    /**
     * Engine callbacks. Each one hops to the UI thread with runOnUiThread because its handler
     * touches views or activity state.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // The first decoded frame from a remote user is what marks the call as connected, through
        // setupRemoteVideo.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        // Any remote user going offline ends the whole call, whatever the uid or reason.
        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft();
                }
            });
        }

        // Remote mute and unmute of video toggle between the remote surface and the video-off
        // message.
        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserVideoMuted(uid, muted);
                }
            });
        }

        @Override
        public void onTokenPrivilegeWillExpire(final String token) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onTokenExpired(token);
                }
            });
        }
    };

    /**
     * Fires on the "callDeclined" broadcast action. Because it is registered only between onResume
     * and onPause, it acts only while the activity is resumed. It clears the in-progress flag,
     * stops the floating view, then leaves and destroys the engine and finishes. A failure during
     * teardown is logged, and the engine reference is dropped anyway.
     */
    private BroadcastReceiver callDeclined = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sharedPreferencesHelper = new SharedPreferencesHelper(AgoraChatActivity.this);
            isCallInProgress = false;
            sharedPreferencesHelper.setCallInProgress(isCallInProgress);
            if (isMyServiceRunning(FloatingViewService.class)) {
                stopService(chatHeadService);
            }
            if (mRtcEngine != null) {
                try {
                    leaveChannel();
                    RtcEngine.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRtcEngine = null;
            }
            Toast.makeText(context, getString(R.string.call_declined), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the screen on during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_chat_view);
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        // Extras come from the credential form of getStartIntent, and the keys must match the ones
        // written there. They are stored in static fields so the static helpers and later
        // instances see them.
        final Bundle bundle = getIntent().getExtras();
        unique_id = bundle.getString("unique_id");
        session_id = bundle.getString("session_id");
        avchat_api_key = bundle.getString("api_key");
        caller_name = bundle.getString("contact_name");
        caller_photo = bundle.getString("caller_photo");

        final CircleImageView teacherImage = findViewById(R.id.ivCaller);
        // The caller photo loads as a bitmap with a default placeholder and is animated while the
        // other side has not joined.
        Glide.with(this).load(caller_photo).asBitmap().placeholder(R.drawable.default_teacher).into(teacherImage);
        Utils.animateView(teacherImage);

        // Retrofit client for the finish and missed-call requests sent by the end-call button.
        chatAPI = BaseApi.getClient(this).create(ChatApiInterface.class);

        mActivity = this;

        // A second preferences helper; the persisted connected status is reset on each launch.
        sp = new SharedPreferencesHelper(this);
        isCallConnected = false;
        sp.setCallStatus(isCallConnected);
        isCallInProgress = true;
        sp.setCallInProgress(isCallInProgress);

        // Create the engine, set up local video and join the channel
        initAgoraEngineAndJoinChannel();

        // The views below are looked up after engine setup; handlers that reach them do so through
        // runOnUiThread.
        final RelativeLayout containerLayout = findViewById(R.id.containerLayout);
        controlPanel = findViewById(R.id.controlpanel);
        callerLayout = findViewById(R.id.callerLayout);
        ic_mic = findViewById(R.id.ic_mic);
        Button endCallButton = findViewById(R.id.ic_call);
        ic_video = findViewById(R.id.ic_video);
        ic_camera = findViewById(R.id.ic_camera);
        ImageButton ibBack = findViewById(R.id.ibBack);
        tvMessage = findViewById(R.id.tvMessage);
        TextView tvName = findViewById(R.id.tvName);
        tvVideoOff = findViewById(R.id.tvVideooff);
        tvTime = findViewById(R.id.tvTime);
        tvName.setText(caller_name);

        // Tapping the video area toggles the caller header and the control panel independently;
        // showing the panel also schedules its automatic fade-out.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callerLayout.getVisibility() == View.VISIBLE) {
                    callerLayout.setVisibility(View.GONE);
                } else {
                    callerLayout.setVisibility(View.VISIBLE);
                }
                if (controlPanel.getVisibility() == View.VISIBLE) {
                    setControlPanelAnimation(R.anim.fade_out);
                } else {
                    viewControlPanel();
                }
            }
        });

        ic_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Media controls act only after remote video has connected; before that they show
                // a wait message.
                if (isCallConnected) {
                    if (isMicEnabled) {
                        isMicEnabled = false;
                        // Stops sending local audio while staying in the channel.
                        mRtcEngine.muteLocalAudioStream(true);
                        ic_mic.setBackground(ContextCompat.getDrawable(AgoraChatActivity.this, R.drawable.bgmicoff_btn));
                    } else {
                        isMicEnabled = true;
                        mRtcEngine.muteLocalAudioStream(false);
                        ic_mic.setBackground(ContextCompat.getDrawable(AgoraChatActivity.this, R.drawable.bgmic_btn));
                    }
                } else {
                    Toast.makeText(AgoraChatActivity.this, getString(R.string.please_wait_until_another_user_connects), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ic_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCallConnected) {
                    if (isShowingFrontCamera) {
                        // switchCamera flips the active camera on every press; the flag only
                        // tracks which side is shown, for the button icon.
                        mRtcEngine.switchCamera();
                        isShowingFrontCamera = false;
                        ic_camera.setBackground(ContextCompat.getDrawable(AgoraChatActivity.this, R.drawable.bgcameraoff_btn));
                    } else {
                        mRtcEngine.switchCamera();
                        isShowingFrontCamera = true;
                        ic_camera.setBackground(ContextCompat.getDrawable(AgoraChatActivity.this, R.drawable.bgcamera_btn));
                    }
                } else {
                    Toast.makeText(AgoraChatActivity.this, getString(R.string.please_wait_until_another_user_connects), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ic_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCallConnected) {
                    if (isVideoEnabled) {
                        // Stops sending local video and hides the preview. The preview is child 0
                        // of publisher_container, added by setupLocalVideo.
                        mRtcEngine.muteLocalVideoStream(true);
                        FrameLayout container = findViewById(R.id.publisher_container);
                        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
                        surfaceView.setZOrderMediaOverlay(false);
                        surfaceView.setVisibility(View.GONE);
                        isVideoEnabled = false;
                        ic_video.setBackground(ContextCompat.getDrawable(AgoraChatActivity.this, R.drawable.bgvideooff_btn));
                    } else {
                        // Resumes sending and shows the same preview surface again.
                        mRtcEngine.muteLocalVideoStream(false);
                        FrameLayout container = AgoraChatActivity.this.findViewById(R.id.publisher_container);
                        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
                        surfaceView.setZOrderMediaOverlay(false);
                        surfaceView.setVisibility(View.VISIBLE);
                        isVideoEnabled = true;
                        ic_video.setBackground(ContextCompat.getDrawable(AgoraChatActivity.this, R.drawable.bgvideo_btn));
                    }
                } else {
                    Toast.makeText(AgoraChatActivity.this, getString(R.string.please_wait_until_another_user_connects), Toast.LENGTH_SHORT).show();
                }
            }
        });

        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A connected call is reported as finished, an unconnected one as missed. The
                // local end path runs whatever HTTP status comes back. On a network failure only a
                // toast appears and the call is left running.
                if (isCallConnected) {
                    if (getSupportFragmentManager() != null) {
                        Toast.makeText(mActivity, R.string.disconnecting, Toast.LENGTH_SHORT).show();
                    }

                    // Both response branches call onCallFinishClick, so a server rejection still
                    // ends the call locally.
                    chatAPI.postFinishCall(unique_id).enqueue(new Callback<FinishCallResponse>() {
                        @Override
                        public void onResponse(Call<FinishCallResponse> call, Response<FinishCallResponse> response) {
                            if (response.isSuccessful()) {
                                onCallFinishClick();
                            } else {
                                onCallFinishClick();
                            }
                        }

                        @Override
                        public void onFailure(Call<FinishCallResponse> call, Throwable t) {
                            t.printStackTrace();
                            Toast.makeText(AgoraChatActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    dFragment = Utils.getCustomProgressDialog(getString(R.string.ending_call), false);
                    // Both response branches call onMissCallClick, so a server rejection still
                    // ends the call locally.
                    chatAPI.postMissCall(unique_id).enqueue(new Callback<MissedCallResponse>() {
                        @Override
                        public void onResponse(Call<MissedCallResponse> call, Response<MissedCallResponse> response) {
                            if (response.isSuccessful()) {
                                onMissCallClick();
                            } else {
                                onMissCallClick();
                            }
                        }

                        @Override
                        public void onFailure(Call<MissedCallResponse> call, Throwable t) {
                            t.printStackTrace();
                            Toast.makeText(AgoraChatActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
    }

    /**
     * Order matters: the engine must exist before the video profile and local canvas are set, and
     * local video is configured before joining so the preview is ready. Any exception here takes
     * the missed-call path, which resets the flags and finishes.
     */
    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), avchat_api_key, mRtcEventHandler);
            setupVideoProfile();
            setupLocalVideo();
            joinChannel();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            onMissCallClick();
        }
    }

    private void setupVideoProfile() {
        mRtcEngine.enableVideo();
        // Encodes at 640x360 and 15 fps; adaptive orientation lets the output follow the captured
        // video's orientation.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        ));
    }

    /**
     * The renderer surface is added to publisher_container before it is bound as the local canvas;
     * the video toggle later finds it as that container's first child.
     */
    private void setupLocalVideo() {
        final FrameLayout container = findViewById(R.id.publisher_container);
        final SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Marked as a media overlay so the local preview draws above the remote surface.
        surface.setZOrderMediaOverlay(true);
        container.addView(surface);
        mRtcEngine.setupLocalVideo(new VideoCanvas(surface, 3, 0));
    }

    /**
     * No token is passed and the channel name is session_id, so both sides meet on the session id
     * from the connect response.
     */
    private void joinChannel() {
        mRtcEngine.joinChannel(null, session_id, "Extra Optional Data", 0); // if you do not specify the uid, we will generate the uid for you
    }

    /**
     * Runs when the first remote frame decodes. It marks the call connected, which enables the
     * controls, and starts the elapsed-time timer seeded from time. The subscriber container is
     * emptied first so that it holds a single surface; onRemoteUserVideoMuted reads child 0 and
     * compares its tag with the uid.
     */
    private void setupRemoteVideo(int uid) {
        tvMessage.setVisibility(View.GONE);

        // If the floating view is already showing, it is restarted with the connected state, the
        // current time and the caller name.
        if (isMyServiceRunning(FloatingViewService.class)) {
            chatHeadService = new Intent(AgoraChatActivity.this, FloatingViewService.class);
            chatHeadService.putExtra("callState", "Connected");
            chatHeadService.putExtra("time", time);
            chatHeadService.putExtra("name", caller_name);
            startService(chatHeadService);
        }

        instance = TimerUtil.getInstance(time);
        instance.setOnTimeTickListener(new TimerUtil.OnTimeTickListener() {
            @Override
            public void onTimeTick(long time) {
                AgoraChatActivity.time = time;
                // Example: time 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes
                // and 3725 % 60 = 5 seconds, shown as 01:02:05.
                hours = AgoraChatActivity.time / 3600;
                minutes = (AgoraChatActivity.time % 3600) / 60;
                seconds = AgoraChatActivity.time % 60;
                timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                if (tvTime != null) {
                    tvTime.setText(timeString);
                }
            }
        });

        instance.startTimer();

        // The connected status is persisted only after the timer starts, and from then on the
        // end-call button sends the finish request instead of the missed one.
        isCallConnected = true;
        sp.setCallStatus(isCallConnected);

        FrameLayout container = findViewById(R.id.subscriber_container);
        if (container.getChildCount() >= 1) {
            container.removeAllViews();
        }
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        container.addView(surface);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, 3, uid));

        // The uid tag lets an unmute event show this surface only for the user it belongs to.
        surface.setTag(uid);
    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    /**
     * Ends the call locally when the remote side leaves. It clears the remote view and both
     * persisted flags, stops the floating view and both timers, leaves and destroys the engine,
     * then finishes. Unlike the button paths, no finish or missed-call request is posted.
     */
    private void onRemoteUserLeft() {
        FrameLayout container = findViewById(R.id.subscriber_container);
        container.removeAllViews();
        isCallConnected = false;
        sp.setCallStatus(isCallConnected);
        isCallInProgress = false;
        sp.setCallInProgress(isCallInProgress);
        if (isMyServiceRunning(FloatingViewService.class)) {
            stopService(chatHeadService);
        }
        // Either timer may exist; each one found is stopped, and time returns to -1.
        if (instance != null) {
            instance.stopTimer();
            time = -1;
        }
        if (serviceInstance != null) {
            serviceInstance.stopTimer();
            time = -1;
        }
        if (mRtcEngine != null) {
            try {
                leaveChannel();
                RtcEngine.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRtcEngine = null;
        Toast.makeText(this, getString(R.string.call_ended), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * On mute, shows a message naming the caller, or the unspecified string when the name is null,
     * and hides the remote surface. On unmute, the surface returns only if its tag matches the
     * uid. Once the engine is gone, events are ignored.
     */
    private void onRemoteUserVideoMuted(int uid, boolean muted) {
        FrameLayout container = findViewById(R.id.subscriber_container);
        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
        if (mRtcEngine != null) {
            if (muted) {
                Resources resources = AgoraChatActivity.this.getResources();
                String registereduser = resources.getString(R.string.unspecified);
                String name = caller_name;
                String message = name == null
                        ? resources.getString(R.string.chat_video_not_available, registereduser)
                        : resources.getString(R.string.chat_video_not_available, name);
                tvMessage.setVisibility(View.VISIBLE);
                if (tvVideoOff != null)
                    tvVideoOff.setText(message);
                if (surfaceView != null)
                    surfaceView.setVisibility(View.GONE);
            } else {
                Object tag = surfaceView == null ? null : surfaceView.getTag();
                // The tag is stored as an Integer, so it is unboxed before being compared with
                // uid.
                if (tag != null && (Integer) tag == uid) {
                    tvMessage.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides or shows the panel and always cancels a pending auto-hide.
     */
    private void setControlPanelAnimation(int animation) {
        setControlPanelAnimation(animation, true);
    }

    /**
     * Any animation other than fade_in ends with the panel hidden. removeCallback cancels the
     * pending auto-hide; the delayed hide passes false because it is that callback.
     */
    private void setControlPanelAnimation(int animation, boolean removeCallback) {
        Animation controlPanelAnim = AnimationUtils.loadAnimation(this, animation);
        controlPanel.startAnimation(controlPanelAnim);

        if (animation == R.anim.fade_in) {
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlPanel.setVisibility(View.GONE);
        }

        if (removeCallback)
            handler.removeCallbacks(runnable);
    }

    /**
     * Builds the launch intent carrying the extras that onCreate reads.
     */
    public static Intent getStartIntent(Context context, String uniqueId,
                                        String sessionId, String avchatApiKey,
                                        String name, String photo) {
        Intent intent = new Intent(context, AgoraChatActivity.class)
                .putExtra("unique_id", uniqueId)
                .putExtra("session_id", sessionId)
                .putExtra("api_key", avchatApiKey)
                .putExtra("contact_name", name)
                .putExtra("caller_photo", photo);
        return intent;
    }

    /**
     * Intent for returning to the call with elapsed seconds x. It writes the static time directly
     * so that onResume restarts the timer from x. NEW_TASK allows starting it from a context
     * outside an activity.
     */
    public static Intent getStartIntent(Context context, long x) {
        Intent intent = new Intent(context, AgoraChatActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("time", x);
        time = x;
        return intent;
    }

    /**
     * Connects a call unless preferences say one is in progress. Results reach the callback
     * through Retrofit's enqueue, which on Android delivers them on the main thread.
     */
    public static void startChatActivity(final AppCompatActivity context, final String modelId, String type_id, final CallInSessionCallback callInSessionCallback) {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(context);
        final boolean callInProgress = sp.getCallInProgress();

        if (callInProgress) {
            callInSessionCallback.onError(context.getString(R.string.call_in_progress));
        } else {
            context.getSupportFragmentManager();
            Utils.getCustomProgressDialog(context.getString(R.string.connecting_call), false);

            final Call<ConnectCallResponse> connectCallResponseCall;
            ChatApiInterface chatAPI = BaseApi.getClient(context).create(ChatApiInterface.class);
            // type_id is sent only when it is not empty; otherwise the request carries the model
            // id alone.
            if (!TextUtils.isEmpty(type_id)){
            connectCallResponseCall = chatAPI.postConnectCall(new ConnectCallRequest(modelId,type_id));}
            else {
                connectCallResponseCall = chatAPI.postConnectCall(new ConnectCallRequest(modelId));
            }
            connectCallResponseCall.enqueue(new Callback<ConnectCallResponse>() {
                @Override
                public void onResponse(Call<ConnectCallResponse> call, Response<ConnectCallResponse> response) {
                    if (response.isSuccessful()) {
                        final ConnectCallResponse body = response.body();
                        ConnectCallResponse.DataBean dataBean = response.body().getData();

                        // A features block is reported but does not stop the flow: with null time
                        // slots, startCallActivity still follows in the same response.
                        List<String> features = dataBean.getFeatures();
                        if (features != null && !features.isEmpty()) {
                            Log.d(TAG, "onResponse: " + features);
                            callInSessionCallback.onFeaturesBlock(features);
                        }

                        List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlots = dataBean.getTimeSlots();
                        // Time slots decide the outcome. A non-empty list means the slot is
                        // unavailable, an empty list means the teacher is not available, and null
                        // means the call can start.
                        if (timeSlots != null && !timeSlots.isEmpty()) {
                            Log.d(TAG, "onResponse: " + timeSlots);
                            callInSessionCallback.onTimeSlotNotAvailable(timeSlots);
                        } else if (timeSlots != null && timeSlots.isEmpty()) {
                            callInSessionCallback.onError(context.getString(R.string.teacher_not_available));
                        } else {
                            // The credentials go into the static fields before the callback, so a
                            // launch based on them matches what this class holds.
                            avchat_api_key = body.getData().getAvchat_api_key();
                            session_id = body.getData().getSession_id();
                            unique_id = body.getData().getUnique_id();

                            // caller_photo is the static value from the last onCreate, not a value
                            // from this response.
                            callInSessionCallback.startCallActivity(avchat_api_key, session_id, unique_id, caller_photo);
                        }

                    } else {
                        // The error body is parsed as ErrorResponse; any exception while reading
                        // or parsing, including a null result, falls back to the generic error
                        // text.
                        Gson gson = new Gson();
                        ErrorResponse errorResponse;
                        try {
                            errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                            callInSessionCallback.onError(errorResponse.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callInSessionCallback.onError(context.getString(R.string.some_error_occurred));
                        }

                    }
                }

                @Override
                public void onFailure(Call<ConnectCallResponse> call, Throwable t) {
                    t.printStackTrace();
                    callInSessionCallback.onError(context.getString(R.string.some_error_occurred));
                }
            });
        }
    }

    /**
     * While a call is in progress or connected, leaving the screen starts the floating view with
     * the elapsed time and caller name.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the registration in onResume; unregistering without a prior registration
        // would throw.
        unregisterReceiver(callDeclined);

        if (isCallInProgress) {
            chatHeadService = new Intent(AgoraChatActivity.this, FloatingViewService.class);
            chatHeadService.putExtra("time", time);
            chatHeadService.putExtra("name", caller_name);
            startService(chatHeadService);
        } else if (isCallConnected) {
            chatHeadService = new Intent(AgoraChatActivity.this, FloatingViewService.class);
            chatHeadService.putExtra("time", time);
            chatHeadService.putExtra("name", caller_name);
            startService(chatHeadService);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the elapsed-time display from the stored seconds so the count continues instead
        // of starting over.
        if (time != -1) {
            serviceInstance = TimerUtil.getInstance(time);
            serviceInstance.setOnTimeTickListener(new TimerUtil.OnTimeTickListener() {
                @Override
                public void onTimeTick(long time) {
                    AgoraChatActivity.time = time;
                    long hours = AgoraChatActivity.time / 3600;
                    long minutes = (AgoraChatActivity.time % 3600) / 60;
                    long seconds = AgoraChatActivity.time % 60;
                    serviceTimeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    if (tvTime != null)
                        tvTime.setText(serviceTimeString);
                }
            });
            serviceInstance.startTimer();
        }

        // The decline broadcast is matched by the plain action string "callDeclined".
        IntentFilter filter = new IntentFilter();
        filter.addAction("callDeclined");
        registerReceiver(callDeclined, filter);

        // The floating view is removed once the call screen is visible again.
        if (isMyServiceRunning(FloatingViewService.class)) {
            stopService(chatHeadService);
        }
    }

    /**
     * Back does not end the call: the task moves to the background once overlay permission is
     * confirmed; otherwise the permission check runs first.
     */
    @Override
    public void onBackPressed() {
        if (isOverlayPermissionGranted)
            mActivity.moveTaskToBack(true);
        else checkOverlayPermissions();
    }

    /**
     * Below API 23 overlays need no runtime grant, so the task moves back at once. Without the
     * grant, the overlay settings screen for this package opens and its result returns to
     * onActivityResult.
     */
    private void checkOverlayPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(mActivity, getString(R.string.overlay_permission_required), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            } else
                mActivity.moveTaskToBack(true);

        } else {
            mActivity.moveTaskToBack(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Check if the permission is granted or not.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // The settings screen may not return RESULT_OK, so overlay permission now held also
            // counts as granted. Otherwise the next back press asks again.
            if (resultCode == RESULT_OK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                // Once granted, later back presses skip the check and go straight to the
                // background.
                isOverlayPermissionGranted = true;
                mActivity.moveTaskToBack(true);
            }
        }
    }

    /**
     * Scans the running services, with Integer.MAX_VALUE as the limit, and compares each class
     * name with the requested one.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fading in first cancels any earlier pending hide, then a fresh hide is posted, so at most
     * one is pending at a time.
     */
    private void viewControlPanel() {
        setControlPanelAnimation(R.anim.fade_in);

        runnable = new Runnable() {
            @Override
            public void run() {
                setControlPanelAnimation(R.anim.fade_out, false);
            }
        };

        // The panel fades out 5000 ms after it is shown, unless a tap hides it sooner.
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Teardown here runs only while the floating service is running. In that case the service is
     * stopped, the engine is left and destroyed if present, both timers stop and the in-progress
     * flag is cleared.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.d(TAG, "onDestroy: called");

        if (isMyServiceRunning(FloatingViewService.class)) {
            stopService(chatHeadService);

            if (mRtcEngine != null) {
                try {
                    leaveChannel();
                    RtcEngine.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRtcEngine = null;
                if (instance != null) {
                    instance.stopTimer();
                    time = -1;
                }
                if (serviceInstance != null) {
                    serviceInstance.stopTimer();
                    time = -1;
                }
                // Clears only the in-progress flag; the connected status stays as last written.
                sharedPreferencesHelper.setCallInProgress(false);
            } else {
                if (instance != null) {
                    instance.stopTimer();
                    time = -1;
                }
                if (serviceInstance != null) {
                    serviceInstance.stopTimer();
                    time = -1;
                }

                sharedPreferencesHelper.setCallInProgress(false);
            }
        }

    }

    /**
     * Results of startChatActivity. startCallActivity receives the credentials for launching this
     * activity, onFeaturesBlock and onTimeSlotNotAvailable carry lists from the response, and
     * onError carries a message for every other outcome.
     */
    public interface CallInSessionCallback {
        void startCallActivity(String avchat_api_key, String session_id, String unique_id, String caller_photo);

        void onFeaturesBlock(List<String> features);

        void onTimeSlotNotAvailable(List<ConnectCallResponse.DataBean.TimeSlotsBean> timeSlots);

        void onError(String message);
    }

    /**
     * Local end of a connected call after the finish request returns. It resets both persisted
     * flags, stops the timers, stops the floating view, then leaves and destroys the engine before
     * finishing.
     */
    void onCallFinishClick() {
        Toast.makeText(this, getString(R.string.call_ended), Toast.LENGTH_SHORT).show();
        isCallConnected = false;
        sp.setCallStatus(isCallConnected);
        isCallInProgress = false;
        sp.setCallInProgress(isCallInProgress);
        if (instance != null) {
            instance.stopTimer();
            time = -1;
        }
        if (serviceInstance != null) {
            serviceInstance.stopTimer();
            time = -1;
        }
        // The floating view is stopped before the engine is destroyed, in both branches.
        if (mRtcEngine != null) {
            if (isMyServiceRunning(FloatingViewService.class)) {
                stopService(chatHeadService);
            }
            if (mRtcEngine != null) {
                try {
                    leaveChannel();
                    RtcEngine.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRtcEngine = null;
                finish();
            }
        } else {
            if (isMyServiceRunning(FloatingViewService.class)) {
                stopService(chatHeadService);
            }

            if (mRtcEngine != null) {
                try {
                    leaveChannel();
                    RtcEngine.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRtcEngine = null;
                finish();
            }
        }
    }

    /**
     * Local end when the call never connected, also used when engine setup fails. It applies the
     * same resets as onCallFinishClick.
     */
    void onMissCallClick() {
        Toast.makeText(this, getString(R.string.call_ended), Toast.LENGTH_SHORT).show();
        isCallConnected = false;
        sp.setCallStatus(isCallConnected);
        isCallInProgress = false;
        sp.setCallInProgress(isCallInProgress);
        if (instance != null) {
            instance.stopTimer();
            time = -1;
        }
        if (serviceInstance != null) {
            serviceInstance.stopTimer();
            time = -1;
        }
        if (mRtcEngine != null) {
            if (isMyServiceRunning(FloatingViewService.class)) {
                stopService(chatHeadService);
            }
            if (mRtcEngine != null) {
                try {
                    leaveChannel();
                    RtcEngine.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRtcEngine = null;
                finish();
            }
        } else {
            if (isMyServiceRunning(FloatingViewService.class)) {
                stopService(chatHeadService);
            }

            // With the engine already null, the teardown calls sit inside the try, so the
            // exception is only logged and the activity still finishes.
            try {
                leaveChannel();
                RtcEngine.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRtcEngine = null;
            finish();
        }
    }
}
