/*
 * Declares subscription and payment endpoints: plan list, payment initiation, cancellation,
 * completion and coupon validation. Initiation, cancellation and coupon checks send their values
 * as query parameters on POST. Completion sends a JSON body.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import norrator.org.bravonia.android.api.response.PaymentCompleteRequest;
import norrator.org.bravonia.android.api.response.PaymentCompleteResponse;
import norrator.org.bravonia.android.api.response.PaymentInitiateResponse;
import norrator.org.bravonia.android.api.response.SubscriptionResponse;
import norrator.org.bravonia.android.api.response.ValidateCouponResponse;

public interface PaymentApiInterface {
  @GET("subscription/student-plan-list")
  Call<SubscriptionResponse> getSubscriptions();

  /**
   * Overloaded with the next method on the same path; Java picks it by argument types, so (5, "X")
   * selects this (int, String) form.
   */
  @POST("subscription/payment-initiate")
  Call<PaymentInitiateResponse> postPaymentInitiate(@Query("program_id") int program_id, @Query("coupon_code") String coupon_code);

  /**
   * A double amount plus two strings selects this form; a null coupon_code leaves that parameter
   * out.
   */
  @POST("subscription/payment-initiate")
  Call<PaymentInitiateResponse> postPaymentInitiate(@Query("amount") double amount, @Query("coupon_code") String coupon_code, @Query("current_syllabus_price") String current_syllabus_price);

  /**
   * The cancel result stays raw JSON, keyed by the order id.
   */
  @POST("subscription/payment-cancel")
  Call<JsonElement> postCancelTransaction(@Query("order_id") String order_id);

  @POST("subscription/payment-complete")
  Call<PaymentCompleteResponse> postPaymentComplete(@Body PaymentCompleteRequest body);

  @POST("validate-coupon")
  Call<ValidateCouponResponse> postValidateCoupon(@Query("code") String code);
}
