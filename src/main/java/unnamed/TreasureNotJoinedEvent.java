/*
 * Carries a tag string set once in the constructor and holds no other state.
 */
package unnamed;

/** Posted when the treasure round loads and the user has not joined it; tag names the event. */
public final class TreasureNotJoinedEvent {
    public final String tag;

    public TreasureNotJoinedEvent(String tag) {
        this.tag = tag;
    }
}
