/*
 * Declares the Retrofit endpoints for account, sign-in, one-time-code, profile, feedback,
 * notification and syllabus calls. Each method only builds a Call, and nothing reaches the network
 * until the caller runs it with execute or enqueue. A Call can be run once; clone it to retry.
 * Request bodies from the request package become the HTTP body through the converter the Retrofit
 * instance was built with. Replies are parsed into typed response classes or into a raw Gson
 * JsonElement tree. Paths have no leading slash, so they resolve relative to the base URL.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import com.google.gson.JsonElement;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import norrator.org.bravonia.android.api.request.FeedbackRequestBody;
import norrator.org.bravonia.android.api.request.ForgetPasswordRequestBody;
import norrator.org.bravonia.android.api.request.OTPVerificationRequestBody;
import norrator.org.bravonia.android.api.request.ResendOTPRequestBody;
import norrator.org.bravonia.android.api.request.ResetPasswordRequestBody;
import norrator.org.bravonia.android.api.request.SavePushTokenRequestBody;
import norrator.org.bravonia.android.api.request.SignInRoleAndMobileRequestBody;
import norrator.org.bravonia.android.api.request.SimpleOTPRequestBody;
import norrator.org.bravonia.android.api.request.SocialSignUpRequestBody;
import norrator.org.bravonia.android.api.request.UserSigninRequestBody;
import norrator.org.bravonia.android.api.request.UserSignupRequestBody;
import norrator.org.bravonia.android.api.response.ForgetPasswordResponse;
import norrator.org.bravonia.android.api.response.ResendOTPResponse;
import norrator.org.bravonia.android.api.response.ResetPasswordResponse;
import norrator.org.bravonia.android.api.response.SavePushTokenResponse;
import norrator.org.bravonia.android.api.response.SimpleOTPResponse;
import norrator.org.bravonia.android.api.response.notification.NotificationResponse;
import norrator.org.bravonia.android.api.response.notification.UnreadNotificationResponse;
import norrator.org.bravonia.android.api.response.otp.OTPVerificationResponse;
import norrator.org.bravonia.android.api.response.profileUpdate.ProfileDataResponse;
import norrator.org.bravonia.android.api.response.signup.UserSignupResponse;
import norrator.org.bravonia.android.api.response.syllabus.ProperSyllabusResponse;

public interface UserApiInterface {
    /**
     * Returns a raw JsonElement, so the caller has to read fields by name and check that they are
     * present.
     */
    @GET("authenticate")
    Call<JsonElement> authenticateUser();

    @GET("logout")
    Call<JsonElement> logoutUser();

    @POST("user/save-push-token")
    Call<SavePushTokenResponse> postSavePushToken(@Body SavePushTokenRequestBody body);

    @POST("user/social-signup")
    Call<JsonElement> postSocialSignUp(@Body SocialSignUpRequestBody body);

    @POST("user/signup")
    Call<UserSignupResponse> postUserSignup(@Body UserSignupRequestBody body);

    /**
     * Unlike signup, the login reply is untyped JSON, so its shape is handled entirely by the
     * caller.
     */
    @POST("user/login")
    Call<JsonElement> postUserSignin(@Body UserSigninRequestBody body);

    /**
     * The body carries a tracking id, contact number and role together, all fixed when the body is
     * constructed.
     */
    @POST("user/save-role-mobile")
    Call<JsonElement> postUserSaveRole(@Body SignInRoleAndMobileRequestBody body);

    @POST("user/verify-otp")
    Call<OTPVerificationResponse> postOTPVerification(@Body OTPVerificationRequestBody body);

    @POST("user/resend-otp")
    Call<ResendOTPResponse> resendOTP(@Body ResendOTPRequestBody body);

    @GET("profile-data")
    Call<ProfileDataResponse> getProfileData();

    @POST("create-feedback")
    Call<JsonElement> createFeedback(@Body FeedbackRequestBody feedbackRequestBody);

    @POST("user/verify-simple-otp")
    Call<SimpleOTPResponse> sendSimpleOTP(@Body SimpleOTPRequestBody body);

    @POST("user/forgot-password")
    Call<ForgetPasswordResponse> forgetPassword(@Body ForgetPasswordRequestBody body);

    @POST("user/reset-password")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequestBody body);

    @GET("user/count-unread-notification")
    Call<UnreadNotificationResponse> getUnreadCount();

    /**
     * Each map entry becomes one query parameter; for example, a map holding page=2 sends ?page=2,
     * and an empty map adds none.
     */
    @GET("user/notification")
    Call<NotificationResponse> getNotifications(@QueryMap HashMap<String, String> map);

    /**
     * Although this is a POST, it sends no body: the id goes into the query string, so 42 gives
     * ?notification_id=42.
     */
    @POST("user/read-notification")
    Call<JsonElement> postReadNotification(@Query("notification_id") int notification_id);

    @GET("proper-syllabus-data")
    Call<ProperSyllabusResponse> getProperSyllabus();
}
