/*
 * Mutable box around one int, read and written through its public field.
 */
package unnamed;

public final class IntHolder {

  public int value;

  public IntHolder(int value) {
    this.value = value;
  }
}
