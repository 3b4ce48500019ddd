/*
 * Maps one note thread: the note text and creation date, the sender and receiver, and the list of
 * comment messages. Each message carries its own author name, role and photo as strings rather
 * than a UserBean. Its teacherDetail holds only a list of subject names.
 */
package norrator.org.bravonia.android.api.response.notes;

import java.util.List;

/**
 * One note (data.note, data.from, data.to, data.created_date) and its comments (data.messages).
 */
public class NoteCommentListingResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String note;
        private String created_date;
        /**
         * from and to share the UserBean type, so changing its fields changes both ends of the
         * note.
         */
        private UserBean from;
        private UserBean to;
        private List<MessagesBean> messages;

        public String getNote() {
            return note;
        }

        public String getCreated_date() {
            return created_date;
        }

        public UserBean getFrom() {
            return from;
        }

        public UserBean getTo() {
            return to;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class UserBean {

            private int id;
            private String name;
            private String role;
            private String profile_pic;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getRole() {
                return role;
            }

            public String getProfile_pic() {
                return profile_pic;
            }
        }

        public static class MessagesBean {

            private String comment;
            private String user_name;
            private String role;
            /**
             * The field name is the key it is matched against, so renaming this camelCase field to
             * fit its snake_case neighbours would leave it unfilled.
             */
            private String profilePhoto;
            private String created_at;
            private TeacherDetailBean teacherDetail;

            public String getComment() {
                return comment;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getRole() {
                return role;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public String getCreated_at() {
                return created_at;
            }

            public TeacherDetailBean getTeacherDetail() {
                return teacherDetail;
            }

            public static class TeacherDetailBean {

                /**
                 * Subjects are plain name strings with no ids.
                 */
                private List<String> subject;

                public List<String> getSubject() {
                    return subject;
                }
            }
        }
    }
}
