/*
 * Holds a mutable map from String keys to Integer values, restricted to library-group use.
 */
package unnamed;

import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ValueIndex {

  public Map<String, Integer> entries = new HashMap<>();

}
