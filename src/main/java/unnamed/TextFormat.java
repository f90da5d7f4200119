/*
 * For example, two spaces give two U+3000 characters; every other character is left as it is.
 */
package unnamed;

public final class TextFormat {

  /** A paragraph indent for Chinese text: each half-width space becomes a full-width one. */
  public static String indent(String spaces) {
    return spaces.replace(' ', '\u3000');
  }
}
