/*
 * Holds whether the teacher is open for chat: data.availability_for_chat is a raw string that
 * callers compare, not a boolean.
 */
package norrator.org.bravonia.android.api.response.teacherslot;

/**
 * Answer to teacher/availability-for-chat: "yes" or "no".
 */
public class TeacherAvailabilityResponseBody {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String availability_for_chat;

        public String getAvailability_for_chat() {
            return availability_for_chat;
        }
    }
}
