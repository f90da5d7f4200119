/*
 * Reads a whole asset into one string. A read failure becomes an unchecked exception.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetReader {

  /** The whole asset as UTF-8 text. */
  public static String readAsset(Context context, String name) {
    try (InputStream in = context.getAssets().open(name)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // read returns -1 at the end of the stream, which ends the loop. Each pass copies up to 4096
      // bytes.
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      // Decodes the collected bytes as UTF-8 only after the whole asset has been read.
      return out.toString("UTF-8");
    } catch (IOException e) {
      // A missing or unreadable asset throws IllegalStateException with the asset name and the
      // IOException as cause.
      throw new IllegalStateException("cannot read asset " + name, e);
    }
  }
}
