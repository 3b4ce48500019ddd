package norrator.org.bravonia.android.api.response.otp;

import norrator.org.bravonia.android.api.response.signin.UserSignInResponse;

/**
 * Answer to user/verify-otp: data.token and data.user, as the sign-in answer.
 */
public class OTPVerificationResponse extends UserSignInResponse {
}
