/*
 * Keeps one shared counter that, once started, adds one each second by reposting to a Handler and
 * reports each new value to an optional listener. getInstance creates the instance on its first
 * call and after that only resets the count.
 */
package norrator.org.bravonia.android.utils;

import android.os.Handler;

public class TimerUtil {

  public interface OnTimeTickListener {
    void onTimeTick(long time);
  }

  private Handler handler;
  private long time;
  private static TimerUtil timerUtil;
  private OnTimeTickListener onTimeTickListener;
  private Runnable runnable;

  private TimerUtil(long time) {
    // The handler and runnable exist only if the first getInstance call passed -1, and the
    // constructor never stores time, so that instance counts up from 0.
    if(time == -1) {
      handler = new Handler();
      runnable = new Runnable() {
        @Override
        public void run() {
          // Each run adds one and reposts itself before it notifies, so getInstance(-1) followed
          // by startTimer reports 1, 2, 3 at one-second intervals.
          TimerUtil.this.time = TimerUtil.this.time + 1;
          incrementValue();
          if(onTimeTickListener != null) {
            onTimeTickListener.onTimeTick(TimerUtil.this.time);
          }
        }
      };
    }
  }

  public static TimerUtil getInstance(long time){
    if (timerUtil == null){
      timerUtil = new TimerUtil(time);
    } else {
      timerUtil.setTime(time);
    }
    return timerUtil;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setOnTimeTickListener(OnTimeTickListener onTimeTickListener) {
    this.onTimeTickListener = onTimeTickListener;
  }

  public void startTimer() {
    // Removing pending posts first stops repeated starts from running two tick chains at once.
    handler.removeCallbacks(runnable);
    incrementValue();
  }

  private void incrementValue() {
    handler.postDelayed(runnable, 1000);
  }

  public long getTime() {
    return time;
  }

  public void stopTimer() {
    handler.removeCallbacks(runnable);
  }
}
