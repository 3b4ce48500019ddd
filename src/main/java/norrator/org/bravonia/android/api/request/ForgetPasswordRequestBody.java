/*
 * Holds a mobile number for the forgot-password call; the field is public and also has accessors.
 */
package norrator.org.bravonia.android.api.request;

public class ForgetPasswordRequestBody
{
	public String mobile_no;

	public String getMobile_no()
	{
		return mobile_no;
	}

	public void setMobile_no(String mobile_no)
	{
		this.mobile_no = mobile_no;
	}
}
