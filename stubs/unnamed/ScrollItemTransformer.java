// Replacement for the item transformer of the DiscreteScrollView library
// (com.yarolegovich.discretescrollview), which is not served: items shrink as they leave the centre.
package unnamed;

import android.view.View;

public class ScrollItemTransformer {

  /** position: the item's distance from the centre in item widths, from -1 to 1 (0 = centred). */
  public void transformItem(View item, float position) {
    // Fixed 0.8 minimum; the library's ScaleTransformer configures it.
    float scale = 1f - 0.2f * Math.abs(position);
    item.setScaleX(scale);
    item.setScaleY(scale);
  }
}
