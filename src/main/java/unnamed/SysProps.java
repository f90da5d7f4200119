/*
 * Reads Android system properties by running getprop, and reports whether the device manufacturer
 * name contains a given string.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SysProps {

  public static String getSystemProperty(String property) {
    BufferedReader bufferedReader = null;
    try {
      java.lang.Process process = Runtime.getRuntime().exec(new String[] {"getprop", property});
      bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
      // Only the first output line is returned; an IOException gives null, and the finally block
      // closes the reader on both paths.
      String line = bufferedReader.readLine();
      bufferedReader.close();
      return line;
    } catch (IOException e) {
      new StringBuilder("Unable to read sysprop ").append(property).append("\n").append(e);
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          new StringBuilder("Exception while closing InputStream\n").append(e);
        }
      }
    }
    return null;
  }

  public static boolean manufacturerContains(String str) {
    // Only the manufacturer is lowercased, so an argument with capital letters never matches.
    return Build.MANUFACTURER.toLowerCase().contains(str);
  }
}
