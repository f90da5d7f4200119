// Replacement for the okhttphelper library (com.fubaisum.okhttphelper), which is not served:
// a small request helper over OkHttp with Gson parsing.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The fields of a form body, in the order they were added. */
public final class FormParams {
  final List<String[]> fields = new ArrayList<>();

  public FormParams add(String name, String value) {
    fields.add(new String[]{name, value});
    return this;
  }
}
