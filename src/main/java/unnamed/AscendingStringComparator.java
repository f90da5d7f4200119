package unnamed;

import java.util.Comparator;

/**
 * Both arguments must be non-null, or compareTo throws.
 */
public final class AscendingStringComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
