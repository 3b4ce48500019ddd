/*
 * Models the reply as a list of DataBean, each pairing two video counts with a program tree. The
 * tree runs program, then sections, then contents, then content_resources, each level a list.
 * Every member is a private field with a getter only, and nothing sets them in this code. Unset
 * lists and strings therefore read as null, and counts as 0.
 */
package norrator.org.bravonia.android.api.response.todaysclass;

import java.util.List;

/**
 * Reply of GET student/continue-watching: per program the trainee has watched, the counts and the
 * next session to watch (program.sections[0].contents[0]).
 */
public class ContinueWatchResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A progress figure derived from these two counts, such as 3 viewed of 12 total giving 25
         * percent, needs a guard for a total of 0.
         */
        private int total_video_count;
        private int viewed_video_count;
        private ProgramBean program;

        public int getTotal_video_count() {
            return total_video_count;
        }

        public int getViewed_video_count() {
            return viewed_video_count;
        }

        public ProgramBean getProgram() {
            return program;
        }

        public static class ProgramBean {

            private int id;
            private String name;
            private List<SectionsBean> sections;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * Index 0 of this list, and of a section's contents, can only be read when the list is
             * non-null and non-empty. An empty list throws IndexOutOfBoundsException on get(0).
             */
            public List<SectionsBean> getSections() {
                return sections;
            }

            public static class SectionsBean {

                private String name;
                private List<ContentsBean> contents;

                public String getName() {
                    return name;
                }

                public List<ContentsBean> getContents() {
                    return contents;
                }

                public static class ContentsBean {

                    private int id;
                    private List<ContentResourcesBean> content_resources;

                    public int getId() {
                        return id;
                    }

                    public List<ContentResourcesBean> getContent_resources() {
                        return content_resources;
                    }

                    public static class ContentResourcesBean {

                        /**
                         * Each resource keeps only its thumbnail. The list may hold several
                         * resources, so the shown code does not settle which thumbnail belongs to
                         * the content.
                         */
                        private String video_thumbnail;

                        public String getVideo_thumbnail() {
                            return video_thumbnail;
                        }
                    }
                }
            }
        }
    }
}
