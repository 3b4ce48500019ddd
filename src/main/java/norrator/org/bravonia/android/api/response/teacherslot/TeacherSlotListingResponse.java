/*
 * Holds the teacher's chat slots: data.timeSlots lists each slot with its id and its from and to
 * times as strings.
 */
package norrator.org.bravonia.android.api.response.teacherslot;

import java.util.List;

/**
 * Answer to teacher/slot-list: the teacher's chat time slots, times as HH:mm:ss (Asia/Calcutta).
 */
public class TeacherSlotListingResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TimeSlotsBean> timeSlots;

        public List<TimeSlotsBean> getTimeSlots() {
            return timeSlots;
        }

        public static class TimeSlotsBean {

            private int id;
            /**
             * from and to stay as text, with no time parsing or zone conversion here. For example,
             * "09:30:00" to "10:00:00" becomes a 30-minute slot only once a caller parses both
             * values.
             */
            private String from;
            private String to;

            public int getId() {
                return id;
            }

            public String getFrom() {
                return from;
            }

            public String getTo() {
                return to;
            }
        }
    }
}
