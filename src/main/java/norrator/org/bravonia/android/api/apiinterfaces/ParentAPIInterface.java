/*
 * Declares parent endpoints for managing children and reading their teachers, notes and report
 * cards. Adding a child, verifying a child's OTP, creating a note and deleting a child each send a
 * request object as a JSON body. Lookups put a single int id into the path. Note creation and
 * deletion return raw JSON trees.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import norrator.org.bravonia.android.api.request.DeleteChildRequestBody;
import norrator.org.bravonia.android.api.request.ParentCreateNoteRequestBody;
import norrator.org.bravonia.android.api.request.ParentRegistrationRequest;
import norrator.org.bravonia.android.api.request.VerifyChildOTPRequest;
import norrator.org.bravonia.android.api.response.ParentRegistrationResponse;
import norrator.org.bravonia.android.api.response.VerifyChildOTPResponse;
import norrator.org.bravonia.android.api.response.notes.ParentNoteListingResponse;
import norrator.org.bravonia.android.api.response.parentchildlisting.ChildListingResponse;
import norrator.org.bravonia.android.api.response.parentchildlisting.ChildReportCardResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.ParentTeacherProfileResponse;
import norrator.org.bravonia.android.api.response.teacherlisting.ParentChildTeacherListResponse;

public interface ParentAPIInterface {

  @POST("parent/add-parent-child")
  Call<ParentRegistrationResponse> postAddChild(@Body ParentRegistrationRequest requestBody);

  @POST("parent/child-verify-otp")
  Call<VerifyChildOTPResponse> postVerifyChild(@Body VerifyChildOTPRequest requestBody);

  @GET("parent/child-listing")
  Call<ChildListingResponse> getChildList();

  /**
   * The placeholder name must match {studentID} exactly, including case; id 7 becomes
   * child-teachers-list/7.
   */
  @GET("parent/child-teachers-list/{studentID}")
  Call<ParentChildTeacherListResponse> getChildTeachers(@Path("studentID") int studentId);

  /**
   * Keyed by teacher id rather than student id.
   */
  @GET("parent/child-teacher-profile/{teacherID}")
  Call<ParentTeacherProfileResponse> getTeacherProfile(@Path("teacherID") int teacherId);

  @POST("parent/parent-create-note")
  Call<JsonElement> postNote(@Body ParentCreateNoteRequestBody body);

  /**
   * Same student id path pattern as the teacher list.
   */
  @GET("parent/parent-diary-list/{studentID}")
  Call<ParentNoteListingResponse> getNotes(@Path("studentID") int studentId);

  /**
   * The child to delete is identified by the body, not the path.
   */
  @POST("parent/delete-child")
  Call<JsonElement> postDeleteChild(@Body DeleteChildRequestBody body);

  /**
   * Returns the report card for the student id in the path.
   */
  @GET("parent/child-report-card/{studentID}")
  Call<ChildReportCardResponse> getChildReport(@Path("studentID") int studentId);
}
