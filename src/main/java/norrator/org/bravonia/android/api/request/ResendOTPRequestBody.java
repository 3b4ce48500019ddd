/*
 * Holds the mobile number sent as the body of the resend-otp call.
 */
package norrator.org.bravonia.android.api.request;

public class ResendOTPRequestBody
{
	String mobile_no;

	public String getMobile_no()
	{
		return mobile_no;
	}

	public void setMobile_no(String mobile_no)
	{
		this.mobile_no = mobile_no;
	}
}
