/*
 * Carries one long duration as the body of an attendance-tracking request.
 */
package norrator.org.bravonia.android.api.request;

public class AttendanceTrackingRequestBody
{
	long duration;

	public AttendanceTrackingRequestBody(long duration)
	{
		this.duration = duration;
	}
}
