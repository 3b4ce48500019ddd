/*
 * Declares the Retrofit endpoints a student client calls, covering classes, teachers, content
 * views, tests, doubts, profile, attendance, exams and programs. Each method only builds a Call,
 * and nothing is sent until the caller runs execute() or enqueue(). Each relative path is resolved
 * against the base URL of the Retrofit instance that creates the implementation. That instance's
 * converters serialize request bodies and parse replies, so methods typed JsonElement leave
 * parsing to the caller. Some paths are shared by overloads or by methods with different reply
 * types, so the same server JSON must fit whichever type is chosen.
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

import norrator.org.bravonia.android.api.request.AttendanceTrackingRequestBody;
import norrator.org.bravonia.android.api.request.ContentRatingRequestBody;
import norrator.org.bravonia.android.api.request.ContentViewsRequestBody;
import norrator.org.bravonia.android.api.request.StartTestRequestBody;
import norrator.org.bravonia.android.api.request.StudentAddNoteRequestBody;
import norrator.org.bravonia.android.api.request.StudentCreateDoubtRequestBody;
import norrator.org.bravonia.android.api.request.StudentDetailsUpdateRequestBody;
import norrator.org.bravonia.android.api.request.StudentEditSyllabusRequestBody;
import norrator.org.bravonia.android.api.request.StudentProfileDataUpdateRequestBody;
import norrator.org.bravonia.android.api.request.SubmitTestRequestBody;
import norrator.org.bravonia.android.api.request.UpdateStudentBasicDetailsBody;
import norrator.org.bravonia.android.api.response.BoardType;
import norrator.org.bravonia.android.api.response.GradeListResponse;
import norrator.org.bravonia.android.api.response.RatingSubmitResponseBody;
import norrator.org.bravonia.android.api.response.StudentBatchResponse;
import norrator.org.bravonia.android.api.response.StudentCourseEditResponse;
import norrator.org.bravonia.android.api.response.StudentDashboardCourseResponse;
import norrator.org.bravonia.android.api.response.StudentDoubtListingResponse;
import norrator.org.bravonia.android.api.response.exams.ExamDetailsResponse;
import norrator.org.bravonia.android.api.response.exams.ExamListingResponse;
import norrator.org.bravonia.android.api.response.exams.ExamResultReponse;
import norrator.org.bravonia.android.api.response.filter.StudentSubjectResponse;
import norrator.org.bravonia.android.api.response.notes.StudentNoteListingResponse;
import norrator.org.bravonia.android.api.response.student_profile.StudentProfileResponse;
import norrator.org.bravonia.android.api.response.student_profile.UpdateStudentBasicDetailsResponse;
import norrator.org.bravonia.android.api.response.studentattendance.StudentAttendanceResponseBody;
import norrator.org.bravonia.android.api.response.studentreportcard.StudentReportCardResponse;
import norrator.org.bravonia.android.api.response.teacher_profile.TrainerProfileResponse;
import norrator.org.bravonia.android.api.response.teacherlisting.TeacherListingResponse;
import norrator.org.bravonia.android.api.response.todaysclass.ContinueWatchResponse;
import norrator.org.bravonia.android.api.response.todaysclass.TodayClassListingResponse;
import norrator.org.bravonia.android.api.response.trainee.ProgramSelectionDetailsResponse;
import norrator.org.bravonia.android.api.response.trainee.TeacherListingNewResponse;
import norrator.org.bravonia.android.api.response.trainee.TraineeMyProgramNoPaginateResponse;
import norrator.org.bravonia.android.api.response.trainee.TraineeMyProgramResponse;
import norrator.org.bravonia.android.api.response.trainee.TraineeProgramSelectionResponse;

public interface StudentApiInterface {
    @GET("student/my-class")
    Call<TodayClassListingResponse> getTodaysClass();

    /**
     * Shares the student/my-teacher path with getTeachersList below; the two differ only in the
     * type the reply is parsed into.
     */
    @GET("student/my-teacher")
    Call<TeacherListingResponse> getTeacherList();

    @GET("student/diary-list")
    Call<StudentNoteListingResponse> getNoteList();

    @GET("student/my-teacher")
    Call<TeacherListingNewResponse> getTeachersList();

    /**
     * Sends both ids as query parameters, so content id 12 and section id 3 give
     * ?content_id=12&batch_section_id=3; the overload below sends only content_id to the same
     * path.
     */
    @GET("student/content-views")
    Call<JsonElement> getContentData(@Query("content_id") int content_id, @Query("batch_section_id") int sectionID);

    @GET("student/content-views")
    Call<JsonElement> getContentData(@Query("content_id") int content_id);

    /**
     * A GET that fetches questions for exam_id; startTest and submitTest are separate POSTs, and
     * this interface does not enforce any order between the three calls.
     */
    @GET("student/get-test-questions")
    Call<JsonElement> pendingStartTest(@Query("exam_id") int exam_id);

    @POST("student/start-test")
    Call<JsonElement> startTest(@Body StartTestRequestBody startTestRequestBody);

    @POST("student/submit-test")
    Call<JsonElement> submitTest(@Body SubmitTestRequestBody submitTestRequestBody);

    @POST("student/create-doubt")
    Call<JsonElement> postDoubt(@Body StudentCreateDoubtRequestBody studentCreateDoubtRequestBody);

    /**
     * Only content_id is sent, so doubts are listed per content item.
     */
    @GET("student/doubt-list")
    Call<StudentDoubtListingResponse> getDoubts(@Query("content_id") int content_id);

    @GET("student/my-profile")
    Call<StudentProfileResponse> getStudentProfileResponse();

    /**
     * Posts the profile body but parses the reply as StudentBatchResponse, the same type
     * getStudentBatches returns.
     */
    @POST("student/save-profile")
    Call<StudentBatchResponse> postStudentProfile(@Body StudentProfileDataUpdateRequestBody studentProfileDataUpdateRequestBody);

    /**
     * The path has no student/ prefix, unlike most methods here, so it resolves directly under the
     * base URL.
     */
    @POST("create-content-views")
    Call<JsonElement> postContentView(@Body ContentViewsRequestBody contentViewsRequestBody);

    @GET("student/get-student-batch-classes")
    Call<StudentBatchResponse> getStudentBatches();

    /**
     * The type string goes out unchanged as the type query parameter; if it is null, Retrofit
     * leaves the parameter out.
     */
    @GET("list-board")
    Call<BoardType> getBoardbyType(@Query("type") String type);

    /**
     * board_id fills the {board_id} path segment and is URL-encoded by Retrofit before sending.
     */
    @GET("list-grade/{board_id}")
    Call<GradeListResponse> getGradebyBoard(@Path("board_id") String board_id);

    @GET("student/continue-watching")
    Call<ContinueWatchResponse> getWatching();

    @POST("student/content/rating")
    Call<RatingSubmitResponseBody> postContentRating(@Body ContentRatingRequestBody ratingRequestBody);

    /**
     * Uses the same request type that TeacherApiInterface posts to teacher/teacher-attendance, but
     * sends it to a student path.
     */
    @POST("student/track-attendance")
    Call<JsonElement> postAttenance(@Body AttendanceTrackingRequestBody attendanceTrackingRequestBody);

    @POST("student/student-create-note")
    Call<JsonElement> postNote(@Body StudentAddNoteRequestBody addDiary);

    @POST("student/update-professional-details")
    Call<JsonElement> postStudentDetails(@Body StudentDetailsUpdateRequestBody requestBody);

    @POST("student/update-basic-details")
    Call<UpdateStudentBasicDetailsResponse> postStudentBasicDetail(@Body UpdateStudentBasicDetailsBody updateStudentBasicDetailsBody);

    @GET("student/attendance")
    Call<StudentAttendanceResponseBody> getStudentAttendance();

    /**
     * The month string is passed unchanged as payment_month; nothing here formats or checks it.
     */
    @GET("student/course-details")
    Call<StudentDashboardCourseResponse> getCourses(@Query("payment_month") String inputMonthString);

    @POST("student/free-subscription")
    Call<JsonElement> postFreeSubscription();

    @GET("student/view-teacher-profile-new/{teacher_id}")
    Call<TrainerProfileResponse> getTrainerProfile(@Path("teacher_id") int teacherId);

    @POST("student/edit-student-syllabus")
    Call<StudentCourseEditResponse> postEditSyllabus(@Body StudentEditSyllabusRequestBody addDiary);

    /**
     * Hits list-subject, the same path used by SubjectApiInterface.getSubjects and by two teacher
     * methods, each parsing the reply into a different type.
     */
    @GET("list-subject")
    Call<StudentSubjectResponse> getStudentSubjects();

    @GET("student/exam-details")
    Call<ExamDetailsResponse> getExamDetails(@Query("exam_id") int id);

    /**
     * Each Integer value is converted to its string form, so {page=2} gives ?page=2; Retrofit
     * throws IllegalArgumentException on a null key or value.
     */
    @GET("student/list-exams")
    Call<ExamListingResponse> getExamList(@QueryMap HashMap<String, Integer> map);

    /**
     * Without arguments the reply is parsed as the no-pagination type; the overload below sends
     * the search map and parses a paginated type from the same path.
     */
    @GET("student/my-program")
    Call<TraineeMyProgramNoPaginateResponse> getMyPrograms();

    @GET("student/my-program")
    Call<TraineeMyProgramResponse> getMyPrograms(@QueryMap HashMap<String, String> searchMyProgramMap);

    @GET("student/exam-result-details")
    Call<ExamResultReponse> getExamResult(@Query("exam_id") int exam_id);

    @GET("student/my-report-card")
    Call<StudentReportCardResponse> getStudentReportCard();


    /**
     * chapter_id fills the path and each map entry becomes a query parameter; the map can be
     * empty, but it must not contain null keys or values.
     */
    @GET("student/chapter-programs/{chapter_id}")
    Call<TraineeProgramSelectionResponse> getSelectionPrograms(@Path("chapter_id") int chapter_id, @QueryMap HashMap<String, String> stringHashMap);


    @GET("student/program/{program_id}")
    Call<ProgramSelectionDetailsResponse> getProgramDetails(@Path("program_id") int program_id);
}
