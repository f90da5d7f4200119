/*
 * An event object that carries only a tag string, fixed at construction.
 */
package unnamed;

/** Posted when the treasure round loads and the user has joined it; tag names the event. */
public final class TreasureJoinedEvent {
    public final String tag;

    public TreasureJoinedEvent(String tag) {
        this.tag = tag;
    }
}
