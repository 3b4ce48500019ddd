/*
 * Declares the Retrofit endpoints a teacher client calls, covering classes and students, programs
 * and sections, content upload and editing, doubts, notes, chat slots, earnings and profile
 * updates. Each method only builds a Call, which runs when the caller executes or enqueues it.
 * Each relative path is resolved against the Retrofit instance's base URL. Many methods are
 * overloaded: some overloads share a path and differ only in request or response type, while
 * others share a name but reach different endpoints, so the argument list decides which URL is
 * hit. Methods returning JsonElement leave parsing of the reply to the caller.
 */
package norrator.org.bravonia.android.api.apiinterfaces;

import com.google.gson.JsonElement;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import norrator.org.bravonia.android.api.request.AddChapterRequest;
import norrator.org.bravonia.android.api.request.AddSectionRequest;
import norrator.org.bravonia.android.api.request.AttendanceTrackingRequestBody;
import norrator.org.bravonia.android.api.request.ContentResourceDeleteRequestBody;
import norrator.org.bravonia.android.api.request.DeleteTimeSlotRequestBody;
import norrator.org.bravonia.android.api.request.EditContentResourceRequestBody;
import norrator.org.bravonia.android.api.request.TeacherBasicDetailsUpdateRequestBody;
import norrator.org.bravonia.android.api.request.TeacherChatAvailabilityRequestBody;
import norrator.org.bravonia.android.api.request.TeacherDescriptionEditRequestBody;
import norrator.org.bravonia.android.api.request.TeacherNoteCreateRequestBody;
import norrator.org.bravonia.android.api.request.TeacherProfessionalDetailsRequestBody;
import norrator.org.bravonia.android.api.request.TeacherProfileUpdateRequestBody;
import norrator.org.bravonia.android.api.request.TeacherSaveProfileRequestBody;
import norrator.org.bravonia.android.api.request.TeacherTimingSlot;
import norrator.org.bravonia.android.api.request.TimeSlotEditRequestBody;
import norrator.org.bravonia.android.api.request.UploadContentRequestBody;
import norrator.org.bravonia.android.api.request.UploadContentResourcesRequestBody;
import norrator.org.bravonia.android.api.request.trainer.AddSubjectRequest;
import norrator.org.bravonia.android.api.response.AddSessionResponse;
import norrator.org.bravonia.android.api.response.PendingVideoResponseBody;
import norrator.org.bravonia.android.api.response.ProgramSectionListingResponse;
import norrator.org.bravonia.android.api.response.TeacherDashBoardResponse;
import norrator.org.bravonia.android.api.response.TeacherDoubtAnswerRequestBody;
import norrator.org.bravonia.android.api.response.TeacherDoubtListResponse;
import norrator.org.bravonia.android.api.response.TeacherEarningResponse;
import norrator.org.bravonia.android.api.response.TeacherGradesResponseBody;
import norrator.org.bravonia.android.api.response.TeacherGraphDataResponse;
import norrator.org.bravonia.android.api.response.TeacherSubjectResponse;
import norrator.org.bravonia.android.api.response.chapterlisting.ListUploadedContentResponse;
import norrator.org.bravonia.android.api.response.chapterupload.ContentResourceUploadResponse;
import norrator.org.bravonia.android.api.response.contentview.TeacherViewContentResponse;
import norrator.org.bravonia.android.api.response.notes.TeacherNoteListingResponse;
import norrator.org.bravonia.android.api.response.staffroom.StaffRoomTeacherListingSuccessResponse;
import norrator.org.bravonia.android.api.response.staffroom.StaffRoomTeacherProfileSuccessResponse;
import norrator.org.bravonia.android.api.response.syllabus.TeacherSubjectResponseBody;
import norrator.org.bravonia.android.api.response.teacher_my_class.StudentProfileResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherClassStudentResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherMyClassResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TeacherStudentProfileResponse;
import norrator.org.bravonia.android.api.response.teacher_my_class.TrainerChildrenProgramResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.TeacherProfileResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.TeacherSubjects;
import norrator.org.bravonia.android.api.response.teacherschedule.TeacherScheduleResponseBody;
import norrator.org.bravonia.android.api.response.teacherslot.TeacherAvailabilityResponseBody;
import norrator.org.bravonia.android.api.response.teacherslot.TeacherSlotListingResponse;
import norrator.org.bravonia.android.api.response.todaysclass.ClassTeacherStudentResponseBody;
import norrator.org.bravonia.android.api.response.todaysclass.TrainerMyClassResponse;
import norrator.org.bravonia.android.api.response.trainer.ProgramSectionListingNoPaginationResponse;
import norrator.org.bravonia.android.api.response.trainer.TrainerMyProgramNoPaginationResponse;
import norrator.org.bravonia.android.api.response.trainer.TrainerMyProgramResponse;
import norrator.org.bravonia.android.beans.AddSingleSessionBean;

public interface TeacherApiInterface {
    @GET("teacher/my-classes")
    Call<TeacherMyClassResponse> getTeacherClass();

    /**
     * class_id fills the path and each map entry becomes a query parameter; Retrofit throws
     * IllegalArgumentException if a key or value is null.
     */
    @GET("teacher/class/{class_id}")
    Call<ClassTeacherStudentResponseBody> getTeacherClassStudents(@Path("class_id") int classId, @QueryMap HashMap<String, String> queryMap);

    /**
     * This is the singular teacher/my-class path, a different endpoint from teacher/my-classes
     * above; page is sent as a query value, so 2 gives ?page=2, and no bound is checked here.
     */
    @GET("teacher/my-class")
    Call<TrainerMyClassResponse> getTrainerMyClass(@Query("page") int page);

    @GET("get-board-subjects")
    Call<TeacherSubjectResponse> getSubjectsByBoard();

    @GET("teacher/my-grades")
    Call<TeacherGradesResponseBody> getTeacherGrades();

    @GET("teacher/schedule")
    Call<TeacherScheduleResponseBody> getTeacherSchedule(@QueryMap HashMap<String, String> queryMap);

    /**
     * With the map, the reply is parsed as the paginated listing; the overload below sends no
     * query and parses the no-pagination type from the same path.
     */
    @GET("teacher/list-chapter-section/{program_id}")
    Call<ProgramSectionListingResponse> getSectionsForProgram(@Path("program_id") int programID, @QueryMap HashMap<String, String> queryMap);

    @GET("teacher/list-chapter-section/{program_id}")
    Call<ProgramSectionListingNoPaginationResponse> getSectionsForProgram(@Path("program_id") int programID);

    @GET("teacher/program-users/{program_id}")
    Call<TrainerChildrenProgramResponse> getProgramStudent(@Path("program_id") int programID, @QueryMap HashMap<String, String> queryMap);

    /**
     * view-student and getStudentDetail's student path both take a student id, but they reach
     * different endpoints and parse different reply types.
     */
    @GET("teacher/view-student/{student_id}")
    Call<StudentProfileResponse> viewStudentProfile(@Path("student_id") int studentId);

    @GET("teacher/student/{student_id}")
    Call<TeacherStudentProfileResponse> getStudentDetail(@Path("student_id") int student_id);

    /**
     * The no-argument form reads teacher/my-profile, while the overload taking an int hits
     * teacher/staff-teacher-profile with teacher_id, so the two return different data.
     */
    @GET("teacher/my-profile")
    Call<TeacherProfileResponse> getTeacherProfile();

    /**
     * Two overloads post to teacher/save-profile; the body type passed decides the JSON sent, and
     * both leave the reply as raw JSON.
     */
    @POST("teacher/save-profile")
    Call<JsonElement> postTeacherProfile(@Body TeacherProfileUpdateRequestBody teacherProfileUpdateRequestBody);
    @POST("teacher/save-profile")
    Call<JsonElement> postTeacherProfile(@Body TeacherSaveProfileRequestBody teacherSaveProfileRequestBody);


    @POST("teacher/add-chapter-section")
    Call<AddSessionResponse> postAddSection(@Body AddSectionRequest addSectionRequest);


    @POST("teacher/delete-resource")
    Call<JsonElement> deleteContentResource(@Body ContentResourceDeleteRequestBody contentResourceDeleteRequestBody);


    @POST("teacher/upload-content")
    Call<JsonElement> postUploadContent(@Body UploadContentRequestBody requestBody);

    /**
     * Posts an AddSingleSessionBean to teacher/add-more-section; postAddSection above uses a
     * different path and gets a typed reply.
     */
    @POST("teacher/add-more-section")
    Call<JsonElement> postAddSession(@Body AddSingleSessionBean addSectionRequest);

    @GET("teacher/list-upload-content")
    Call<ListUploadedContentResponse> getUploadedContent(@QueryMap HashMap<String, String> queryMap);

    /**
     * The path has no teacher/ prefix, and editContentResource parses its reply into the same
     * response type.
     */
    @POST("upload-content-resource")
    Call<ContentResourceUploadResponse> postContentResource(@Body UploadContentResourcesRequestBody requestBody);


    /**
     * Student and teacher doubt lists both key on content_id, but they use different paths and
     * reply types.
     */
    @GET("teacher/doubt-list")
    Call<TeacherDoubtListResponse> getDoubts(@Query("content_id") int contentID);


    @POST("teacher/doubt-answer")
    Call<JsonElement> postDoubtAnswer(@Body TeacherDoubtAnswerRequestBody requestBody);

    /**
     * The id is sent as the doubt_id query parameter, and the POST body is empty.
     */
    @POST("teacher/doubt-reject")
    Call<JsonElement> postRejectDoubt(@Query("doubt_id") int doubtId);


    @POST("teacher/teacher-create-note")
    Call<JsonElement> postNote(@Body TeacherNoteCreateRequestBody addDiary);

    /**
     * studentID fills the path, so the notes listed are for one student.
     */
    @GET("teacher/teacher-diary-list/{studentID}")
    Call<TeacherNoteListingResponse> getNotes(@Path("studentID") int studentID);

    @GET("teacher/teachers-dashboard")
    Call<TeacherDashBoardResponse> getDashBoardData();

    @POST("teacher/teacher-attendance")
    Call<JsonElement> postAttendance(@Body AttendanceTrackingRequestBody attendanceTrackingRequestBody);

    @GET("teacher/list-pending-videos")
    Call<PendingVideoResponseBody> getPendingVideos(@QueryMap HashMap<String, String> hashmap);

    /**
     * Availability is posted here in a body and read back by getAvalability from a different path,
     * availability-for-chat.
     */
    @POST("teacher/available-for-chat")
    Call<JsonElement> postAvalability(@Body TeacherChatAvailabilityRequestBody requestBody);

    @GET("teacher/staff-teachers-list")
    Call<StaffRoomTeacherListingSuccessResponse> getStaffRoomTeacherList();

    @GET("teacher/staff-teacher-profile")
    Call<StaffRoomTeacherProfileSuccessResponse> getTeacherProfile(@Query("teacher_id") int id);

    /**
     * The path id is the batch_grade_subject_id; the map adds query parameters in the same way as
     * getTeacherClassStudents.
     */
    @GET("teacher/subject-student/{batch_grade_subject_id}")
    Call<TeacherClassStudentResponse> getSubjectTeacherClassStudents(@Path("batch_grade_subject_id") int batchGradeID, @QueryMap HashMap<String, String> queryMap);


    @GET("teacher/availability-for-chat")
    Call<TeacherAvailabilityResponseBody> getAvalability();

    /**
     * Slots are added, listed, deleted and updated through four separate paths, and delete and
     * update each send their own body type.
     */
    @POST("teacher/add-slot")
    Call<JsonElement> postSlot(@Body TeacherTimingSlot body);

    @GET("teacher/slot-list")
    Call<TeacherSlotListingResponse> getSlotList();

    @POST("teacher/delete-slot")
    Call<JsonElement> deleteSlot(@Body DeleteTimeSlotRequestBody body);

    @POST("teacher/update-slot")
    Call<JsonElement> editSlot(@Body TimeSlotEditRequestBody body);

    /**
     * content_id is a String here, unlike the int ids elsewhere, and is sent as given.
     */
    @GET("teacher/view-session-details")
    Call<TeacherViewContentResponse> getContentResponse(@Query("content_id") String contentId);

    @POST("teacher/subject/add-subject-chapter")
    Call<JsonElement> postAddChapter(@Body AddChapterRequest body);

    /**
     * Uses the same list-subject path as getTeacherSubjects with a map and as the student and
     * subject interfaces, but sends no query and parses TeacherSubjects.
     */
    @GET("list-subject")
    Call<TeacherSubjects> getSubjectsByGrade();

    @POST("teacher/subject/add")
    Call<JsonElement> postAddSubject(@Body AddSubjectRequest body);

    /**
     * Overloads with the same name go to different endpoints. With a map the call goes to
     * "list-subject"; with a grade id it goes to "teacher/my-subjects".
     */
    @GET("list-subject")
    Call<JsonElement> getTeacherSubjects(@QueryMap HashMap<String, String> search);

    /**
     * Earnings and graph data each take a caller-built map; nothing here fixes which keys are
     * sent, and a null key or value makes Retrofit throw.
     */
    @GET("teacher/view-my-earning")
    Call<TeacherEarningResponse> getEarnings(@QueryMap HashMap<String,String> hashMap);

    @GET("teacher/earning-graph")
    Call<TeacherGraphDataResponse> getGraphData(@QueryMap HashMap<String,String> hashMap);

    /**
     * The no-argument overload parses the unpaginated type; passing the search map switches to the
     * paginated TrainerMyProgramResponse on the same path.
     */
    @GET("teacher/my-program")
    Call<TrainerMyProgramNoPaginationResponse> getMyPrograms();
    @GET("teacher/my-program")
    Call<TrainerMyProgramResponse> getMyPrograms(@QueryMap HashMap<String, String> searchMyProgramMap);


    /**
     * The path begins with content/ rather than teacher/, and the reply is parsed as
     * ContentResourceUploadResponse, the same type as an upload.
     */
    @POST("content/edit-content-resource")
    Call<ContentResourceUploadResponse> editContentResource(@Body EditContentResourceRequestBody requestBody);

    /**
     * gradeId is a primitive int, so grade_id is always present in the query string.
     */
    @GET("teacher/my-subjects")
    Call<TeacherSubjectResponseBody> getTeacherSubjects(@Query("grade_id") int gradeId);
    /**
     * section_id goes in the query string of a POST that declares no body, the same pattern as
     * postRejectDoubt; the path sits under admin/ rather than teacher/.
     */
    @POST("admin/subject/delete-section")
    Call<JsonElement> deleteSection(@Query("section_id")int section_id);

    /**
     * Basic details, description and professional details are updated by three separate POSTs,
     * each with its own body type and a raw JSON reply.
     */
    @POST("teacher/update-basic-details")
    Call<JsonElement> postTeacherBasicDetails(@Body TeacherBasicDetailsUpdateRequestBody requestBody);

    @POST("teacher/update-description")
    Call<JsonElement> postTeacherDescription(@Body TeacherDescriptionEditRequestBody body);

    @POST("teacher/update-professional-details")
    Call<JsonElement> postTeacherProfessionalDetails(@Body TeacherProfessionalDetailsRequestBody body);
}
