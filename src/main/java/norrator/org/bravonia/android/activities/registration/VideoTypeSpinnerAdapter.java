/*
 * Declares an empty adapter class that has no members.
 */
package norrator.org.bravonia.android.activities.registration;

public class VideoTypeSpinnerAdapter {}
