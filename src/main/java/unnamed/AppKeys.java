/*
 * Holds the app id string in a mutable public static field.
 */
package unnamed;

public final class AppKeys {

  public static String appId = "YOUR_APP_ID";
}
