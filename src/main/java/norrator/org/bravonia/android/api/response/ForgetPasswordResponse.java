package norrator.org.bravonia.android.api.response;

/**
 * Answer to user/forgot-password: success "OTP_SENT_SUCCESSFULLY" and data.tracking_id, a plain status reply.
 */
public class ForgetPasswordResponse extends BaseResponse {
}
