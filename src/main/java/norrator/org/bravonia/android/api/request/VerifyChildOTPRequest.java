/*
 * Pairs a student_unique_id with an otp_code; the fields are public and are also reachable through
 * getters and setters, and both stay null until set.
 */
package norrator.org.bravonia.android.api.request;

public class VerifyChildOTPRequest {
    public String student_unique_id;
    public String otp_code;

    public String getStudent_unique_id() {
        return student_unique_id;
    }

    public void setStudent_unique_id(String student_unique_id) {
        this.student_unique_id = student_unique_id;
    }

    public String getOtp_code() {
        return otp_code;
    }

    public void setOtp_code(String otp_code) {
        this.otp_code = otp_code;
    }
}
