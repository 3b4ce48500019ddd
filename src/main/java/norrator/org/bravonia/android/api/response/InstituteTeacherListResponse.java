package norrator.org.bravonia.android.api.response;

import norrator.org.bravonia.android.api.response.teacherlisting.ParentChildTeacherListResponse;

/**
 * data.class_teacher (may be null) and data.subject_teacher (each with its subjects): the same shape
 * as a child's teachers.
 */
public class InstituteTeacherListResponse extends ParentChildTeacherListResponse {
}
