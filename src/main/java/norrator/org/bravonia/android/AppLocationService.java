package norrator.org.bravonia.android;

/**
 * The registration screens' location helper; they only declare a field of this type.
 */
public class AppLocationService {
}
