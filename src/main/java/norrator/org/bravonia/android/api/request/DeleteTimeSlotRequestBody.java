/*
 * Carries nothing but the id of the slot to delete.
 */
package norrator.org.bravonia.android.api.request;

/**
 * Body of teacher/delete-slot.
 */
public class DeleteTimeSlotRequestBody {

    private int id;

    public DeleteTimeSlotRequestBody(int id) {
        this.id = id;
    }
}
