/*
 * Lists sessions, each with grade, subject, chapter and section names, a status, rating figures
 * and the attached resources. It mirrors StudentViewContentResponse but drops the per-student
 * pieces (own rating, teacher record, view progress) and names the video field online_video_path
 * instead of online_video. The two are separate types, so code shared between the views cannot use
 * one type for both.
 */
package norrator.org.bravonia.android.api.response.contentview;

import java.io.Serializable;
import java.util.List;

public class TeacherViewContentResponse implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ContentsBean> contents;

        public List<ContentsBean> getContents() {
            return contents;
        }

        public static class ContentsBean implements Serializable {
            /**
             * Typed as Object, not String, so a caller must check its runtime type before casting
             * and guard against null.
             */
            private Object section_description;
            /**
             * The rating average is a float and both counts are ints, each reading 0 when unset.
             */
            private float avg_rating;
            private int no_people_rated;
            private int no_people_viewed;
            private String grade;
            private String subject;
            private String chapter;
            private String section;
            private String status;
            private List<ResourcesBean> resources;

            public Object getSection_description() {
                return section_description;
            }

            public float getAvg_rating() {
                return avg_rating;
            }

            public int getNo_people_rated() {
                return no_people_rated;
            }

            public int getNo_people_viewed() {
                return no_people_viewed;
            }

            public String getGrade() {
                return grade;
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

            public List<ResourcesBean> getResources() {
                return resources;
            }

            public static class ResourcesBean implements Serializable {
                private int id;
                /**
                 * A resource's status is its own, separate from the session status in
                 * ContentsBean.
                 */
                private String type;
                private String status;
                /**
                 * online_video_path, path and link are separate location fields; this class does
                 * not enforce which one a resource uses, so readers test them for null.
                 */
                private String online_video_path;
                private String path;
                private String title;
                private String extension;
                private String link;

                public int getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public String getStatus() {
                    return status;
                }

                public String getOnline_video_path() {
                    return online_video_path;
                }

                public String getPath() {
                    return path;
                }

                public String getTitle() {
                    return title;
                }

                public String getExtension() {
                    return extension;
                }

                public String getLink() {
                    return link;
                }
            }
        }
    }
}
