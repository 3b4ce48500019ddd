/*
 * Body for the reset-password call, holding a tracking id and the new password; both are set
 * through setters because there is no constructor.
 */
package norrator.org.bravonia.android.api.request;

public class ResetPasswordRequestBody
{
	String tracking_id;
	String new_password;

	public String getTracking_id()
	{
		return tracking_id;
	}

	public void setTracking_id(String tracking_id)
	{
		this.tracking_id = tracking_id;
	}

	public String getNew_password()
	{
		return new_password;
	}

	public void setNew_password(String new_password)
	{
		this.new_password = new_password;
	}
}
