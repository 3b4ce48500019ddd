/*
 * Maps the staff room list of teachers. Each has two ids, a name, a photo, subject names, a video
 * count and a rating.
 */
package norrator.org.bravonia.android.api.response.staffroom;

import java.util.List;

/**
 * data.teacherList: the teacher's colleagues (teachers of the same classes).
 */
public class StaffRoomTeacherListingSuccessResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TeacherListBean> teacherList;

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public static class TeacherListBean {

            private int id;
            /**
             * id and user_id are separate fields with no link between them here, so use whichever
             * one the next request expects.
             */
            private int user_id;
            private String name;
            private String photo;
            private List<String> subjects;
            private int totalVideos;
            /**
             * As a float, a rating of 4.5 keeps its fraction. An absent rating reads 0.0, the same
             * as a real 0.0.
             */
            private float rating;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public List<String> getSubjects() {
                return subjects;
            }

            public int getTotalVideos() {
                return totalVideos;
            }

            public float getRating() {
                return rating;
            }
        }
    }
}
