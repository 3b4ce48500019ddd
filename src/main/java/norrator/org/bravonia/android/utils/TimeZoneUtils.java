/*
 * Holds one constant: a time zone ID string labelled as the server's zone.
 */
package norrator.org.bravonia.android.utils;

public class TimeZoneUtils {
  public static final String SERVER_TIME_ZONE = "Asia/Calcutta";
}
