/*
 * Request body tying a priced section to a chapter and a subject, together with its list of
 * session entries, which is stored as given and not copied.
 */
package norrator.org.bravonia.android.api.request;

import java.util.ArrayList;

import norrator.org.bravonia.android.beans.AddSessionBean;

public class AddSectionRequest {
    private int chapter_id;
    private int subject_id;
    /**
     * Price is an int, so it carries whole units only.
     */
    private int price;
    private String name;
    private String description;
    private ArrayList<AddSessionBean> sections;

    public AddSectionRequest(int chapter_id, int subject_id, int price, String name, String description, ArrayList<AddSessionBean> sections) {
        this.chapter_id = chapter_id;
        this.subject_id = subject_id;
        this.price = price;
        this.name = name;
        this.description = description;
        this.sections = sections;
    }
}
