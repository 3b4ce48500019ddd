/*
 * Download address ending in an empty content_resource_id parameter, so a resource id must be
 * appended.
 */
package norrator.org.bravonia.android.api;

public class URL {
  public static String contentDownload = System.getProperty("server.url", "https://www.edu-portal.example/") + "api/download-resource?content_resource_id=";
}
