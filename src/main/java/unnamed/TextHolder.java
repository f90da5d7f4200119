/*
 * Mutable box around one String, set through its public field.
 */
package unnamed;

public final class TextHolder {

  public String text;

  public TextHolder(String text) {
    this.text = text;
  }
}
