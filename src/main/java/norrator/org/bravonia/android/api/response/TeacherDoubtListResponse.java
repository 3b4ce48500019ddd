package norrator.org.bravonia.android.api.response;

/**
 * Reply of GET teacher/doubt-list?content_id=: the doubts asked on the teacher's session, in the same
 * shape as the trainee's list.
 */
public class TeacherDoubtListResponse extends StudentDoubtListingResponse {
}
