/*
 * Carries two alternative payloads in one data block: the avchat key, session id and unique id for
 * starting a call, or a features list and time slots when no call can start. No flag field marks
 * which case holds, so callers tell them apart by which fields are set.
 */
package norrator.org.bravonia.android.api.response.chat;

import java.util.List;

/**
 * Reply of POST avchat/connect: the call's keys when the callee can be called now, otherwise the
 * callee's features and time slots.
 */
public class ConnectCallResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> features;
        private List<TimeSlotsBean> timeSlots;
        private String avchat_api_key;
        private String session_id;
        private String unique_id;

        public List<String> getFeatures() {
            return features;
        }

        public List<TimeSlotsBean> getTimeSlots() {
            return timeSlots;
        }

        public String getAvchat_api_key() {
            return avchat_api_key;
        }

        public String getSession_id() {
            return session_id;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public static class TimeSlotsBean {

            /**
             * from and to are plain text; no time parsing happens here.
             */
            private String from;
            private String to;

            public String getFrom() {
                return from;
            }

            public String getTo() {
                return to;
            }
        }
    }
}
