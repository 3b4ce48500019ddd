/*
 * Body for the verify-otp call. @SerializedName maps the camel-case fields to the keys contact_no
 * and otp_code, so renaming the Java fields leaves the JSON keys unchanged.
 */
package norrator.org.bravonia.android.api.request;

import com.google.gson.annotations.SerializedName;

public class OTPVerificationRequestBody {
    @SerializedName("contact_no")
    private String contactNo;

    @SerializedName("otp_code")
    private String otpCode;

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getOtpCode() {
        return otpCode;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }
}
