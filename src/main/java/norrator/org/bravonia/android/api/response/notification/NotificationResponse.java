/*
 * Maps one page of notifications: a list of entries and a paginate block with the page size and
 * total row count. Each entry has an id, type, status, creation time, a title and description, and
 * a payload whose set members depend on the type. The payload field uses the key data, the same
 * key as the outer wrapper.
 */
package norrator.org.bravonia.android.api.response.notification;

import java.util.List;

/**
 * Answer to user/notification?page=N: one page of the user's notifications and the paging counts.
 */
public class NotificationResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<NotificationsBean> notifications;
        private PaginateBean paginate;

        public List<NotificationsBean> getNotifications() {
            return notifications;
        }

        public PaginateBean getPaginate() {
            return paginate;
        }

        public static class PaginateBean {

            private int data_per_page;
            /**
             * A caller can work out the page count by rounding up. For example, 45 rows at 20 per
             * page gives (45 + 19) / 20 = 3 pages. A data_per_page of 0 would make that integer
             * division throw.
             */
            private int total_rows;

            public int getData_per_page() {
                return data_per_page;
            }

            public int getTotal_rows() {
                return total_rows;
            }
        }

        public static class NotificationsBean {

            private int id;
            private String type;
            private String status;
            private String created_at;
            private MessageBean message;
            /**
             * The field is named data to match its key, while its type is PayloadBean. Renaming
             * the field would break the mapping.
             */
            private PayloadBean data;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public MessageBean getMessage() {
                return message;
            }

            public PayloadBean getData() {
                return data;
            }

            public static class MessageBean {

                private String title;
                private String description;

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }
            }

            /**
             * What the event was about; which members are set depends on the type.
             */
            public static class PayloadBean {

                /**
                 * All ids are int, so an id the type leaves out reads as 0 and cannot be told
                 * apart from a real 0.
                 */
                private int id;
                private String role;
                private int note_id;
                private int content_id;
                private int student_id;

                public int getId() {
                    return id;
                }

                public String getRole() {
                    return role;
                }

                public int getNote_id() {
                    return note_id;
                }

                public int getContent_id() {
                    return content_id;
                }

                public int getStudent_id() {
                    return student_id;
                }
            }
        }
    }
}
