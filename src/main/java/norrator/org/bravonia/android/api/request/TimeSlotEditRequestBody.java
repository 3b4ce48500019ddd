package norrator.org.bravonia.android.api.request;

/**
 * Body of teacher/update-slot: the slot's id and its new start and end as HH:mm (Asia/Calcutta).
 */
public class TimeSlotEditRequestBody {

    private int id;
    private String from;
    private String to;

    public TimeSlotEditRequestBody(int id, String from, String to) {
        this.id = id;
        this.from = from;
        this.to = to;
    }
}
