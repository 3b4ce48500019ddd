package norrator.org.bravonia.android.adapters.base;

public interface Callback {

    /**
     * Receives the clicked adapter position and a name for that item.
     */
    void onItemClick(int position, String name);
}
