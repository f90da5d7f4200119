/*
 * Mutable state-and-countdown pair, both starting at zero, with a toString that prints both.
 */
package unnamed;

public final class RoundState {
    public int state = 0;
    public long countdown = 0;

    @Override
    public String toString() {
        return "RoundState{" +
                "state=" + state +
                ", countdown=" + countdown +
                '}';
    }
}
