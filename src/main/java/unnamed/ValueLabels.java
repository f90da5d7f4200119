/*
 * Turns an int into its decimal text, so 42 gives "42".
 */
package unnamed;

public final class ValueLabels {

  /** The text shown for a value: the value itself. */
  public static String labelOf(int value) {
    return String.valueOf(value);
  }
}
