/*
 * Declares the institute endpoints as Retrofit annotations: profile, classes, students, teachers,
 * attendance, notes, schedule and offline content. Typed responses are converted into their
 * response classes. Methods returning JsonElement hand back the raw JSON tree for the caller to
 * read. Create and edit calls send request objects as JSON bodies. Deletes and lookups pass ids as
 * query parameters. Filtered lookups take a map of query parameters.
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

import norrator.org.bravonia.android.api.request.CreateClassRequestBody;
import norrator.org.bravonia.android.api.request.InstituteAddNoteRequestBody;
import norrator.org.bravonia.android.api.request.InstituteProfileEditRequestBody;
import norrator.org.bravonia.android.api.request.InstituteUpdateProfileRequestBody;
import norrator.org.bravonia.android.api.request.OfflineContentRatingRequestBody;
import norrator.org.bravonia.android.api.request.OfflineContentViewRequestBody;
import norrator.org.bravonia.android.api.request.StudentAttendanceRequestBody;
import norrator.org.bravonia.android.api.response.AddStudentRequestBody;
import norrator.org.bravonia.android.api.response.AddStudentResponse;
import norrator.org.bravonia.android.api.response.AttendanceRegisterResponse;
import norrator.org.bravonia.android.api.response.ClassListResponse;
import norrator.org.bravonia.android.api.response.CreateClassResponse;
import norrator.org.bravonia.android.api.response.EditStudentRequestBody;
import norrator.org.bravonia.android.api.response.InstituteNoteListingResponse;
import norrator.org.bravonia.android.api.response.InstituteProfileResponse;
import norrator.org.bravonia.android.api.response.InstituteStudentProfileResponse;
import norrator.org.bravonia.android.api.response.InstituteTeacherListResponse;
import norrator.org.bravonia.android.api.response.InstituteTeacherProfileResponse;
import norrator.org.bravonia.android.api.response.RatingSubmitResponseBody;
import norrator.org.bravonia.android.api.response.offlineclass.OfflineClassStudentListingResponse;
import norrator.org.bravonia.android.api.response.todaysclass.TodayClassListingResponse;

public interface InstituteApiInterface {

  @GET("institute/institute-profile")
  Call<InstituteProfileResponse> getInstituteProfile();

  @POST("institute/create-class")
  Call<CreateClassResponse> postCreateClass(@Body CreateClassRequestBody requestBody);

  /**
   * The argument is sent under the name payment_month; a null value omits the parameter.
   */
  @GET("institute/class-list")
  Call<ClassListResponse> getClassList(@Query("payment_month") String paymentUpto);

  /**
   * Returns the raw JSON tree instead of a typed class, so the caller must read its fields by
   * name.
   */
  @POST("institute/edit-institute-profile")
  Call<JsonElement> postEditProfile(@Body InstituteProfileEditRequestBody requestBody);

  @POST("institute/save-profile")
  Call<JsonElement> postInstituteProfile(@Body InstituteUpdateProfileRequestBody upddateProfileRequestBody);

  /**
   * Both ids are required ints and are sent as two separate query parameters.
   */
  @GET("institute/class-student-detail")
  Call<InstituteStudentProfileResponse> getStudentDetail(@Query("offline_class_student_id") int student_id, @Query("offline_class_id") int class_id);

  @GET("institute/view-teacher-profile")
  Call<InstituteTeacherProfileResponse> getTeacherProfile(@Query("offline_class_id") int offline_class_id, @Query("teacher_id") int teacher_id);

  /**
   * The parameter name here is class_id, while most other class lookups use offline_class_id.
   */
  @GET("institute/class-student-list")
  Call<OfflineClassStudentListingResponse> getClassStudents(@Query("class_id") int class_id);

    @GET("institute/offline-todays-class")
    Call<TodayClassListingResponse> getTodaysClass(@Query("offline_class_id") int offlineClassId);

    @GET("institute/class-teacher-list")
    Call<InstituteTeacherListResponse> getTeacherList(@Query("offline_class_id") int offlineClassId);

    @POST("institute/offline-student-attendance")
    Call<JsonElement> postStudentAttendance(@Body StudentAttendanceRequestBody studentAttendanceRequestBody);

    /**
     * Each entry of the map becomes one query parameter of the register fetch.
     */
    @GET("institute/fetch-register")
    Call<AttendanceRegisterResponse> getAttendanceRegister(@QueryMap HashMap<String, String> map);

    @POST("institute/edit-class-student")
    Call<JsonElement> postEditStudent(@Body EditStudentRequestBody editStudentRequestBody);

    @POST("institute/delete-offline-institute-student")
    Call<JsonElement> postDeleteStudent(@Query("offline_class_student_id") int offline_class_student_id);

    /**
     * Same pattern as the student delete, with the class id as the only query parameter.
     */
    @POST("institute/delete-class")
    Call<JsonElement> postDeleteClass(@Query("offline_class_id") int offline_class_id);

    @POST("institute/create-class-student")
    Call<AddStudentResponse> postAddStudent(@Body AddStudentRequestBody addStudentRequestBody);

    @GET("institute/diary-list")
    Call<InstituteNoteListingResponse> getNoteList(@Query("teacher_id") int teacher_id);

    @POST("institute/institute-create-note")
    Call<JsonElement> postNote(@Body InstituteAddNoteRequestBody body);

    /**
     * Result stays raw JSON; the filters come from the map's entries.
     */
    @GET("institute/offlineSchedule")
    Call<JsonElement> getSchedule(@QueryMap HashMap<String, String> map);

    /**
     * Three int ids are sent as query parameters, for example
     * content_id=4&batch_section_id=2&offline_class_id=9.
     */
    @GET("institute/offline-content-views")
    Call<JsonElement> getContentData(@Query("content_id") int content_id, @Query("batch_section_id") int batch_section_id, @Query("offline_class_id") int offline_class_id);

    @POST("institute/create-content-view")
    Call<JsonElement> postContentView(@Body OfflineContentViewRequestBody requestBody);

    /**
     * Unlike the other institute posts, the rating result is converted into a typed response
     * class.
     */
    @POST("institute/offline-content-rating")
    Call<RatingSubmitResponseBody> postContentRating(@Body OfflineContentRatingRequestBody body);
}
