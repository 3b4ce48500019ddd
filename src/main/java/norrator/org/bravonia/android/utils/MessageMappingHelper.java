/*
 * Declares a class that has no fields, constructors or methods.
 */
package norrator.org.bravonia.android.utils;

public class MessageMappingHelper {
}
