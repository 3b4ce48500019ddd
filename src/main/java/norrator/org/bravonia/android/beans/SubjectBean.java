/*
 * Holds a subject's id and name, fixed at construction, and is Serializable so the whole object
 * can go through Java serialization.
 */
package norrator.org.bravonia.android.beans;

import java.io.Serializable;

public class SubjectBean implements Serializable {
    private int id;
    private String name;

    public SubjectBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
