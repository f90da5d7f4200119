/*
 * Boxes one Treasure in a reassignable public field.
 */
package unnamed;

import com.belvitec.paipai.treasure.model.Treasure;

public final class TreasureWrapper {
    public Treasure treasure;

    public TreasureWrapper(Treasure treasure) {
        this.treasure = treasure;
    }
}
