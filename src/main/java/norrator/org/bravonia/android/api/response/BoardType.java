package norrator.org.bravonia.android.api.response;

/**
 * Answer of list-board; the app reads none of its members.
 */
public class BoardType {
}
