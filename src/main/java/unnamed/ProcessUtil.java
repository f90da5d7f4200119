/*
 * Gets a process name by reading the first line of that process's cmdline file under /proc,
 * returning null when the file cannot be opened or read.
 */
package unnamed;

import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ProcessUtil {

    @CheckResult
    @Nullable
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            // A null or empty line is returned unchanged; otherwise trim removes leading and
            // trailing characters at or below U+0020, which include NUL.
            return TextUtils.isEmpty(line) ? line : line.trim();
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        } finally {
            // The reader is closed in finally so the file is released on both the return and the
            // error path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
        }
    }

}
