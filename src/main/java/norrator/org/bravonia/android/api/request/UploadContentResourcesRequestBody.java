/*
 * An empty class with no fields, so it carries no data.
 */
package norrator.org.bravonia.android.api.request;

public class UploadContentResourcesRequestBody {
}
