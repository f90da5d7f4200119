/*
 * Boxes one String in a reassignable public field.
 */
package unnamed;

public final class StringWrapper {
    public String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}
