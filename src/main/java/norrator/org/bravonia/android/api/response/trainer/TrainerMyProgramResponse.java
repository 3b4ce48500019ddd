/*
 * Models one page of a trainer's programs. data holds programs, each with its id, chapter and
 * subject ids, name, description, rating and price. It also holds paginate_data with the page size
 * and total rows. Fields are private with getters only, and nothing here sets them.
 */
package norrator.org.bravonia.android.api.response.trainer;

import java.util.List;

public class TrainerMyProgramResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProgramsBean> programs;
        private PaginateDataBean paginate_data;

        public List<ProgramsBean> getPrograms() {
            return programs;
        }

        public PaginateDataBean getPaginate_data() {
            return paginate_data;
        }

        public static class ProgramsBean {
            /**
             * chapter_id and subject_id are plain ints, so an id left unset reads as 0, not null.
             */
            private int id;
            private int chapter_id;
            private int subject_id;
            private String name;
            private String description;
            private float program_rating;
            private double price;

            public int getId() {
                return id;
            }

            public int getChapter_id() {
                return chapter_id;
            }

            public int getSubject_id() {
                return subject_id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public float getProgram_rating() {
                return program_rating;
            }

            public double getPrice() {
                return price;
            }
        }

        /**
         * The page count is totalRows over dataPerPage, rounded up: 45 rows at 20 per page give 3
         * pages. A dataPerPage of 0 would divide by zero.
         */
        public static class PaginateDataBean {
            private int dataPerPage;
            private int totalRows;

            public int getDataPerPage() {
                return dataPerPage;
            }

            public int getTotalRows() {
                return totalRows;
            }
        }
    }
}
