package unnamed;

import java.util.Comparator;

/**
 * Raw comparator. Both arguments must be non-null Strings, or the cast or compareTo throws.
 */
public final class AscendingStringComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return ((String) o1).compareTo((String) o2);
    }
}
