/*
 * Holds a numeric code paired with a message text, both public and mutable.
 */
package unnamed;

public final class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
