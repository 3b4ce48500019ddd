/*
 * Shows a floating overlay window during a video call with the other party's name and an
 * elapsed-time readout, which the user can drag or tap to return to the call screen. onCreate
 * inflates and adds the overlay and finds its text views. onStartCommand, which Android runs after
 * onCreate, fills in the name and decides whether to build and start a TimerUtil. The time field
 * is shared: it comes from the start intent, is overwritten on every timer tick, and is passed to
 * AgoraChatActivity on a tap.
 */
package norrator.org.bravonia.android.activities.chat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.MyApp;
import norrator.org.bravonia.android.utils.TimerUtil;

public class FloatingViewService extends Service {
    private WindowManager mWindowManager;
    private View mFloatingView;
    private Context context = null;

    /**
     * Elapsed seconds; -1 means no value was supplied.
     */
    private long time = -1;
    private int LAYOUT_FLAG;
    private GestureDetector gestureDetector;
    /**
     * Set only by a start command that has a time but no call state; a later "connected" command
     * then starts the timer instead of only creating it.
     */
    private boolean shouldStartTime = false;
    private TextView tvStatus;
    private TextView tvName;
    private String callState;
    private long hours;
    private long minutes;
    private long seconds;
    private String timeString;
    private String name;
    private static final String TAG = "FloatingViewService";

    private TimerUtil instance;
    public FloatingViewService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null){
            Bundle bundle = intent.getExtras();
            if( bundle != null) {
                // A missing "time" reads as -1, so a bundle with neither time nor call state does
                // not reach the timer branch below.
                time = bundle.getLong("time", -1);
                callState = bundle.getString("callState");
                name = bundle.getString("name");
                context = MyApp.getContext();
                Resources resources= context.getResources();
                // tvName was found in onCreate, which Android runs before the first
                // onStartCommand.
                tvName.setText(resources.getString(R.string.video_call_with,name));
                // Example: a first command with time 120 and no callState sets shouldStartTime and
                // starts counting from 120, and a later "connected" command rebuilds the timer and
                // starts it; if "connected" comes first, shouldStartTime is still false and the
                // timer is built but not started.
                if (!TextUtils.isEmpty(callState)) {
                    if (callState.equalsIgnoreCase("connected")) {
                        instantiateTimer(shouldStartTime);
                    }
                } else if (time != -1){
                    shouldStartTime = true;
                    instantiateTimer(true);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Inflate the floating view layout we created
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        // SingleTapConfirm makes the detector report a completed tap, which the touch listener
        // below turns into opening the call screen.
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());

        //Overlay window type depends on the API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
        params.x = 0;
        params.y = 0;

        //Add the view to the window
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding a window of these overlay types needs the app's draw-over-other-apps permission;
        // without it addView throws.
        mWindowManager.addView(mFloatingView, params);
        tvStatus = mFloatingView.findViewById(R.id.tvStatus);
        tvName = mFloatingView.findViewById(R.id.tvName);

        //Drag and move floating view using user's touch action.
        mFloatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first; it returns true on the release of a tap,
                // so a tap stops the timer and opens AgoraChatActivity with the current time, and
                // the switch below only sees drags.
                if (gestureDetector.onTouchEvent(event)) {
                    if (instance != null) {
                        instance.stopTimer();
                    }
                    context = MyApp.getContext();
                    Intent intent = AgoraChatActivity.getStartIntent(context, time);
                    context.startActivity(intent);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Returning true on ACTION_DOWN is what makes the later MOVE and UP events
                        // of the same gesture reach this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        float Xdiff = event.getRawX() - initialTouchX;
                        float Ydiff = event.getRawY() - initialTouchY;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);


                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay so it does not stay on screen after the service stops.
        if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
    }

    private void instantiateTimer(boolean shouldStart) {
        instance = TimerUtil.getInstance(time);
        instance.setOnTimeTickListener(new TimerUtil.OnTimeTickListener() {
            @Override
            public void onTimeTick(long time) {
                FloatingViewService.this.time = time;
                // Example: time 3725 gives hours 1, minutes (3725 % 3600) / 60 = 2, seconds 5,
                // shown as "01:02:05".
                hours = FloatingViewService.this.time / 3600;
                minutes = (FloatingViewService.this.time % 3600) / 60;
                seconds = (FloatingViewService.this.time % 60);
                timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                tvStatus.setText(timeString);
            }
        });

        // When false, the timer is created with its tick listener but not started here, so
        // tvStatus is not updated yet.
        if (shouldStart)
            instance.startTimer();
    }

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Returning true makes GestureDetector.onTouchEvent return true for a completed single
            // tap.
            return true;
        }
    }
}
