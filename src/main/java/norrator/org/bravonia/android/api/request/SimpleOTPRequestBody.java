/*
 * Body for verify-simple-otp, keyed contact_no and otp_code by field name; the fields are public
 * and also have accessors.
 */
package norrator.org.bravonia.android.api.request;

public class SimpleOTPRequestBody
{
	public String contact_no;
	public String otp_code;

	public String getContact_no()
	{
		return contact_no;
	}

	public void setContact_no(String contact_no)
	{
		this.contact_no = contact_no;
	}

	public String getOtp_code()
	{
		return otp_code;
	}

	public void setOtp_code(String otp_code)
	{
		this.otp_code = otp_code;
	}
}
