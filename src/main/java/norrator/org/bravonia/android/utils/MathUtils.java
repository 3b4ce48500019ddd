/*
 * Provides static numeric helpers: decimal rounding through BigDecimal, a lookup table keyed by
 * float steps of one tenth, and an integer range check. The table lives in a static map that is
 * shared by all calls and filled on the first lookup.
 */
package norrator.org.bravonia.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class MathUtils {

  private static HashMap<Float,Float> tablezHashmap;

  //value to be rounded, no of decimal places
  public static float round(float value, int no_of_decimal_places){
    try {
      // Going through Float.toString keeps the short decimal form, so round(2.345f, 2) scales
      // "2.345" HALF_UP to 2.35, whereas new BigDecimal(2.345f) would see the binary value just
      // below it and give 2.34.
      return new BigDecimal(Float.toString(value))
          .setScale(no_of_decimal_places, RoundingMode.HALF_UP).floatValue();
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return value;
    }
  }

  //Given a table z value return equivalent z value
  public static float getZFromTableZ(float tableZ) {

    if (tablezHashmap == null) {
      tablezHashmap = new HashMap<Float, Float>();
          tablezHashmap.put(0f, 0f);
          tablezHashmap.put(.1f, 0.0797f);
          tablezHashmap.put(.2f, 0.1585f);
          tablezHashmap.put(.3f, 0.2358f);
          tablezHashmap.put(.4f, 0.3108f);
          tablezHashmap.put(.5f, 0.3829f);
          tablezHashmap.put(.6f, 0.4515f);
          tablezHashmap.put(.7f, 0.5161f);
          tablezHashmap.put(.8f, 0.5763f);
          tablezHashmap.put(.9f, 0.6319f);
          tablezHashmap.put(1f, 0.6827f);
          tablezHashmap.put(1.1f, 0.7287f);
          tablezHashmap.put(1.2f, 0.7699f);
          tablezHashmap.put(1.3f, 0.8064f);
          tablezHashmap.put(1.4f, 0.8385f);
          tablezHashmap.put(1.5f, 0.8664f);
          tablezHashmap.put(1.6f, 0.8904f);
          tablezHashmap.put(1.7f, 0.9109f);
          tablezHashmap.put(1.8f, 0.9281f);
          tablezHashmap.put(1.9f, 0.9426f);
          tablezHashmap.put(2f, 0.9545f);
          tablezHashmap.put(2.1f, 0.9643f);
          tablezHashmap.put(2.2f, 0.9722f);
          tablezHashmap.put(2.3f, 0.9786f);
          tablezHashmap.put(2.4f, 0.9836f);
          tablezHashmap.put(2.5f, 0.9876f);
          tablezHashmap.put(2.6f, 0.9907f);
          tablezHashmap.put(2.7f, 0.9931f);
          tablezHashmap.put(2.8f, 0.9949f);
          tablezHashmap.put(2.9f, 0.9963f);
          tablezHashmap.put(3f, 0.9973f);
          tablezHashmap.put(3.1f, 0.9981f);
          tablezHashmap.put(3.2f, 0.9986f);
          tablezHashmap.put(3.3f, 0.999f);
          tablezHashmap.put(3.4f, 0.9993f);
          tablezHashmap.put(3.5f, 0.9995f);
          tablezHashmap.put(3.6f, 0.9997f);
          tablezHashmap.put(3.7f, 0.9998f);
          tablezHashmap.put(3.8f, 0.9999f);
          tablezHashmap.put(3.9f, 0.9999f);
        }

    // The lookup needs an exact float key, so 0.15f or 4f finds no entry; get then returns null,
    // and unboxing that null to float throws NullPointerException.
    return tablezHashmap.get(tableZ);
  }

  /**
   * isBetween(5, 1, 5, false) is false and isBetween(5, 1, 5, true) is true; if lowValue exceeds
   * highValue the result is false either way.
   */
  public static boolean isBetween(int value, int lowValue, int highValue, boolean inclusive) {
    if(!inclusive) {
      return value > lowValue && value < highValue;
    } else {
      return value >= lowValue && value <= highValue;
    }
  }
}
