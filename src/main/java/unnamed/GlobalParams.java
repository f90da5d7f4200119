/*
 * Holds one public static string map that any code can read or replace; it is null until something
 * assigns it.
 */
package unnamed;

import java.util.Map;

public final class GlobalParams {

  public static Map<String, String> params;

}
