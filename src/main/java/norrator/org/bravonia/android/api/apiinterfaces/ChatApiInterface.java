/*
 * Describes chat and audio/video call endpoints as Retrofit annotations, and Retrofit generates
 * the implementation. Message and call-request endpoints pass ids as query parameters. Call-state
 * endpoints (status, decline, miss, answer, finish) each post one form field, unique_id,
 * identifying the call. Connecting a call sends a JSON body instead.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import norrator.org.bravonia.android.api.request.ConnectCallRequest;
import norrator.org.bravonia.android.api.response.ChatHistoryResponse;
import norrator.org.bravonia.android.api.response.ChatMessageSendResponse;
import norrator.org.bravonia.android.api.response.CheckCallResponse;
import norrator.org.bravonia.android.api.response.chat.AcceptAnswerResponse;
import norrator.org.bravonia.android.api.response.chat.ConnectCallResponse;
import norrator.org.bravonia.android.api.response.chat.DeclineCallResponse;
import norrator.org.bravonia.android.api.response.chat.FinishCallResponse;
import norrator.org.bravonia.android.api.response.chat.MissedCallResponse;
import norrator.org.bravonia.android.api.response.chat.VideoChatRequestResponse;

public interface ChatApiInterface {

    /**
     * Both values go in the query string, URL-encoded, although the method is POST.
     */
    @POST("chat/send-message")
    Call<ChatMessageSendResponse> postMessageSend(@Query("receiver_id") int teacherId, @Query("message") String message);

    @POST("avchat/connect-call-request")
    Call<VideoChatRequestResponse> postVideoChatRequest(@Query("receiver_id") int teacherId);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects null keys or values.
     */
    @GET("chat/chat-history")
    Call<ChatHistoryResponse> getChatHistory(@QueryMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("avchat/call-status")
    Call<CheckCallResponse> postCheckCallStatus(@Field("unique_id") String uniqueId);

    @FormUrlEncoded
    @POST("avchat/decline")
    Call<DeclineCallResponse> postDeclineCall(@Field("unique_id") String uniqueId);

    @FormUrlEncoded
    @POST("avchat/miss")
    Call<MissedCallResponse> postMissCall(@Field("unique_id") String uniqueId);

    @FormUrlEncoded
    @POST("avchat/answer")
    Call<AcceptAnswerResponse> postAnswerCall(@Field("unique_id") String uniqueId);

    @FormUrlEncoded
    @POST("avchat/finish")
    Call<FinishCallResponse> postFinishCall(@Field("unique_id") String uniqueId);

    /**
     * The request object is serialized to JSON by the registered converter.
     */
    @POST("avchat/connect")
    Call<ConnectCallResponse> postConnectCall(@Body ConnectCallRequest body);
}
