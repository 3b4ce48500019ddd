package norrator.org.bravonia.android.api.response.trainee;

/**
 * Reply of GET student/my-program without paging; no screen reads its fields.
 */
public class TraineeMyProgramNoPaginateResponse {
}
