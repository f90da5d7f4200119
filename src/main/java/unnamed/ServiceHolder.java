/*
 * Shares one Gson instance, created when the class loads, with every caller of getGson; Gson
 * instances can be shared across threads.
 */
package unnamed;

import com.google.gson.Gson;

public final class ServiceHolder {

  private static final Gson gson = new Gson();

  public static Gson getGson() {
    return gson;
  }

}
