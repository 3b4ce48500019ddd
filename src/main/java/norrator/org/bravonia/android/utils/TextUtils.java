/*
 * Treats null, empty and whitespace-only strings as empty.
 */
package norrator.org.bravonia.android.utils;

public class TextUtils {
  public static boolean isEmpty(final String text) {
    if(text != null) {
      return text.trim().isEmpty();
    }
    return true;
  }
}
