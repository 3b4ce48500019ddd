package norrator.org.bravonia.android.api.request;

/**
 * Body of teacher/add-slot: the slot's start and end as HH:mm (Asia/Calcutta).
 */
public class TeacherTimingSlot {

    private String from;
    private String to;

    public TeacherTimingSlot(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
