package norrator.org.bravonia.android.callbacks;

/**
 * Search events that a host screen hands on to the list it shows.
 */
public interface SearchCallback {
    void onStartSearch();

    void onQueryTextChange(String newText);

    void onQueryTextSubmit(String query);

    void onClose();
}
