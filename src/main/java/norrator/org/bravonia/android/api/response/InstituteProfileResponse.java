/*
 * Maps a profile reply into nested holders: a top-level name and photo URL, an institute object
 * with its own name, and a location object with its name. getInstitute() and getLocation() return
 * null when the reply omits those objects.
 */
package norrator.org.bravonia.android.api.response;

import java.io.Serializable;

/**
 * data.name, data.profile (photo URL), data.institute.name and data.location.
 */
public class InstituteProfileResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String profile;
        private InstituteBean institute;
        private LocationBean location;

        public String getName() {
            return name;
        }

        public String getProfile() {
            return profile;
        }

        public InstituteBean getInstitute() {
            return institute;
        }

        public LocationBean getLocation() {
            return location;
        }

        public static class InstituteBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Only this holder is Serializable, so a location can be passed on by itself, apart from
         * the rest of the profile.
         */
        public static class LocationBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
