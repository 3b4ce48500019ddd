/*
 * Models the reply as one DataBean for a program, branching into three parts. These are the
 * teacher with their user record, the trainee's enrolment with its orders, and the sections, each
 * listing contents and their resources. All members are private fields with getters only, and
 * nothing here assigns them. Unset objects and lists therefore read as null, and numbers as 0.
 */
package norrator.org.bravonia.android.api.response.trainee;

import java.util.List;

/**
 * Reply of GET student/program/{program_id}: the program, its teacher, its sections and the
 * trainee's enrolment (user_program with its orders).
 */
public class ProgramSelectionDetailsResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String description;
        /**
         * price is a double while the ratings are floats. A price left unset reads as 0.0, which
         * cannot be told apart from a zero price here.
         */
        private double price;
        private float program_rating;
        private TeacherBean teacher;
        /**
         * Check user_program for null before calling getOrders on it, since an unset field stays
         * null.
         */
        private UserProgramBean user_program;
        private List<SectionsBean> sections;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public double getPrice() {
            return price;
        }

        public float getProgram_rating() {
            return program_rating;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public UserProgramBean getUser_program() {
            return user_program;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        public static class TeacherBean {

            private int id;
            private String about_me;
            /**
             * This rating belongs to the teacher and is separate from the program's own
             * program_rating.
             */
            private float avg_content_rating;
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getAbout_me() {
                return about_me;
            }

            public float getAvg_content_rating() {
                return avg_content_rating;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The teacher's name is split into fname and lname, and either may be null since
             * nothing here sets it. Joining them for display needs a null check on each.
             */
            public static class UserBean {

                private int id;
                private String photo;
                private String fname;
                private String lname;

                public int getId() {
                    return id;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getFname() {
                    return fname;
                }

                public String getLname() {
                    return lname;
                }
            }
        }

        public static class UserProgramBean {

            private List<OrdersBean> orders;

            public List<OrdersBean> getOrders() {
                return orders;
            }

            /**
             * OrdersBean declares no fields, so its elements carry no data here. Only the size or
             * emptiness of the orders list can be read, and the list itself may be null.
             */
            public static class OrdersBean {
            }
        }

        public static class SectionsBean {

            private String name;
            private String description;
            private List<ContentsBean> contents;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public List<ContentsBean> getContents() {
                return contents;
            }

            public static class ContentsBean {

                private int id;
                /**
                 * free is an int rather than a boolean, so testing it means comparing with a
                 * number such as 0.
                 */
                private int free;
                /**
                 * A content without a rating object gives null here, not an average of 0.
                 */
                private ContentRatingBean content_rating;
                private List<ContentResourcesBean> content_resources;

                public int getId() {
                    return id;
                }

                public int getFree() {
                    return free;
                }

                public ContentRatingBean getContent_rating() {
                    return content_rating;
                }

                public List<ContentResourcesBean> getContent_resources() {
                    return content_resources;
                }

                public static class ContentRatingBean {

                    private float average_rating;

                    public float getAverage_rating() {
                        return average_rating;
                    }
                }

                /**
                 * type and status are plain Strings. Picking one resource of a content by kind or
                 * state therefore means comparing them with equals, and online_video is read from
                 * the chosen one.
                 */
                public static class ContentResourcesBean {

                    private int id;
                    private String type;
                    private String status;
                    private String video_thumbnail;
                    private String online_video;

                    public int getId() {
                        return id;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public String getVideo_thumbnail() {
                        return video_thumbnail;
                    }

                    public String getOnline_video() {
                        return online_video;
                    }
                }
            }
        }
    }
}
