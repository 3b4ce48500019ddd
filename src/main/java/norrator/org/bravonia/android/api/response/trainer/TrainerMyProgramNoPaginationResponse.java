/*
 * Models the reply as a flat list of programs with no paging data. Each program gives its id, its
 * chapter_id and a nested chapter holding only the chapter's name. There are only getters, so an
 * unset chapter is null.
 */
package norrator.org.bravonia.android.api.response.trainer;

import java.util.List;

public class TrainerMyProgramNoPaginationResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int chapter_id;
        private ChapterBean chapter;

        public int getId() {
            return id;
        }

        public int getChapter_id() {
            return chapter_id;
        }

        public ChapterBean getChapter() {
            return chapter;
        }

        public static class ChapterBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
