/*
 * Wraps a list of current-month subscription entries and keeps it as JSON under the "subscription"
 * key in the app's private preferences. storeSubscription wraps a list and saves it,
 * getSubscriptionBean reads and rebuilds it, and clearSubscription removes the key. The static
 * sSubscriptionBean is reset on every read, so it never acts as a cache and each read reflects
 * what the preferences hold at that moment.
 */
package norrator.org.bravonia.android.beans;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.api.response.StudentDashboardCourseResponse;

public class SubscriptionBean {
  private static SubscriptionBean sSubscriptionBean = null;
  /**
   * One Gson instance serves both reading and writing.
   */
  private static Gson gson = new Gson();
  private List<StudentDashboardCourseResponse.DataBean.CourseBean.CurrentMonthSubscriptionBean>
      mSubscriptionBeans;

  public SubscriptionBean(
      List<StudentDashboardCourseResponse.DataBean.CourseBean.CurrentMonthSubscriptionBean>
          subscriptionBeans) {
    this.mSubscriptionBeans = subscriptionBeans;
  }

  public List<StudentDashboardCourseResponse.DataBean.CourseBean.CurrentMonthSubscriptionBean> getSubscription() {
    return mSubscriptionBeans;
  }

  /**
   * Returns null when the key is missing or holds only whitespace; otherwise Gson builds a new
   * instance from the stored JSON on each call.
   */
  public static SubscriptionBean getSubscriptionBean(Context context) {
    // Always reload from preferences
    sSubscriptionBean = null;
    if (null == sSubscriptionBean) {
      String subscriptionDetailsJson =
          context
              .getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE)
              .getString("subscription", "");
      if (subscriptionDetailsJson.trim().isEmpty()) {
        // Not found
        sSubscriptionBean = null;
      } else {
        sSubscriptionBean = gson.fromJson(subscriptionDetailsJson, SubscriptionBean.class);
      }
    }
    return sSubscriptionBean;
  }

  public static void storeSubscription(Context context,
      List<StudentDashboardCourseResponse.DataBean.CourseBean.CurrentMonthSubscriptionBean>
              subscriptionBeans) {
    saveToSharedPrefs(context, new SubscriptionBean(subscriptionBeans));
  }

  public static void saveToSharedPrefs(Context
      context, SubscriptionBean
      subscriptionBean) {
    SharedPreferences preferences = context.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE);
    String subscriptionJSON = gson.toJson(subscriptionBean);
    // apply writes to disk in the background but updates the in-memory preferences at once, so a
    // following getSubscriptionBean call already sees the new JSON.
    preferences.edit().putString("subscription", subscriptionJSON).apply();
  }

  public static void clearSubscription(Context context) {
    context.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE)
        .edit()
        .remove("subscription")
        .apply();
    sSubscriptionBean = null;
  }
}
