/*
 * Describes one session as a student sees it. data.status holds the buying state, orders the
 * purchases, and contents the session itself with rating figures, names, description, teacher and
 * resources. Each resource can point at a file (path, file_name, extension), a link or a video
 * (online_video, video_streaming_url), and its content_view records viewing progress. Every nested
 * type is Serializable, so the whole tree can be serialised together; adding a non-serializable
 * field anywhere in it would make Java serialization fail at run time.
 */
package norrator.org.bravonia.android.api.response.contentview;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET student/content-views: the session (data.contents) with its teacher and resources,
 * the student's orders and the buying status ("free" when the session is free).
 */
public class StudentViewContentResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String status;
        private List<OrdersBean> orders;
        private ContentsBean contents;

        public String getStatus() {
            return status;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public ContentsBean getContents() {
            return contents;
        }

        /**
         * OrdersBean declares no fields, so the list tells a caller only how many orders there
         * are, through its size.
         */
        public static class OrdersBean implements Serializable {
        }

        public static class ContentsBean implements Serializable {

            /**
             * Both ratings are floats that read 0.0 when unset, so a zero here does not by itself
             * show whether a rating exists.
             */
            private float avg_rating;
            private float own_rating;
            /**
             * Counts default to 0, so a caller dividing by no_people_rated must guard that case.
             */
            private int no_people_rated;
            private int no_people_viewed;
            private String subject;
            private String chapter;
            private String section;
            /**
             * This status belongs to the session, distinct from data.status above and from each
             * resource's own status.
             */
            private String status;
            private String section_description;
            private TeacherBean teacher;
            private List<ResourcesBean> resources;

            public float getAvg_rating() {
                return avg_rating;
            }

            public float getOwn_rating() {
                return own_rating;
            }

            public int getNo_people_rated() {
                return no_people_rated;
            }

            public int getNo_people_viewed() {
                return no_people_viewed;
            }

            public String getSubject() {
                return subject;
            }

            public String getChapter() {
                return chapter;
            }

            public String getSection() {
                return section;
            }

            public String getStatus() {
                return status;
            }

            public String getSection_description() {
                return section_description;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }

            public List<ResourcesBean> getResources() {
                return resources;
            }

            public static class TeacherBean implements Serializable {

                private int id;
                private String fname;
                private String lname;
                /**
                 * The name arrives split into fname and lname; joining them is left to the caller.
                 */
                private String profile_pic;

                public int getId() {
                    return id;
                }

                public String getFname() {
                    return fname;
                }

                public String getLname() {
                    return lname;
                }

                public String getProfile_pic() {
                    return profile_pic;
                }
            }

            public static class ResourcesBean implements Serializable {

                private int id;
                private String type;
                private String title;
                private String status;
                private String extension;
                /**
                 * Several location fields sit side by side (path with file_name and extension,
                 * link, online_video, video_streaming_url); nothing here checks which are set, so
                 * readers must test each for null.
                 */
                private String path;
                private String file_name;
                private String link;
                private String online_video;
                private String video_streaming_url;
                /**
                 * Per-resource viewing record that may be null, so check it before reading its
                 * status or view_length.
                 */
                private ContentViewBean content_view;

                public int getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public String getTitle() {
                    return title;
                }

                public String getStatus() {
                    return status;
                }

                public String getExtension() {
                    return extension;
                }

                public String getPath() {
                    return path;
                }

                public String getFile_name() {
                    return file_name;
                }

                public String getLink() {
                    return link;
                }

                public String getOnline_video() {
                    return online_video;
                }

                public String getVideo_streaming_url() {
                    return video_streaming_url;
                }

                public ContentViewBean getContent_view() {
                    return content_view;
                }

                public static class ContentViewBean implements Serializable {

                    private String status;
                    /**
                     * view_length is kept as text, so any comparison with a video's duration needs
                     * parsing first.
                     */
                    private String view_length;

                    public String getStatus() {
                        return status;
                    }

                    public String getView_length() {
                        return view_length;
                    }
                }
            }
        }
    }
}
