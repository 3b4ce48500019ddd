/*
 * An empty reply class with no fields, so it reads nothing.
 */
package norrator.org.bravonia.android.api.response;

public class ProgramSectionListingResponse {
}
