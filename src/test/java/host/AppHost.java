/*
 * Runs the app in one JUnit method. It stores a signed-in user, builds the launcher activity named
 * by the manifest, and lets 2 s of looper time pass so the splash starts the next activity. It
 * then builds that activity and pumps the looper while real time passes. The text of the visible
 * views goes to standard output and a PNG of the decor view goes to disk.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here (not a test): boots the app from its manifest as the system would (the
 * Application class, then the launcher activity), signed in, waits out the splash, and prints what
 * the main screen shows; a picture of it goes to target/main-screen.png. See README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltaria.hongbaolaile.features.splash")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

  @Test public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Runs begin signed in: the user's JSON under "user", where the app reads it.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("user", "{\"unionid\":\"host-user\",\"nickname\":\"host\"}").commit();
    // Taken from the package manager, so the manifest decides which activity comes first.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity splash = start(launch);
    // Two seconds of looper time are expected to let the splash start its next activity, which is
    // then read from the splash's shadow.
    shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    Activity main = start(shadowOf(splash).getNextStartedActivity());
    // About 2 s of wall time, idling every 20 ms, so results posted to the main looper from other
    // threads get run.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("== " + main.getClass().getSimpleName());
    print(main.getWindow().getDecorView());

    View root = main.getWindow().getDecorView();
    // NATIVE graphics mode lets draw produce real pixels; a decor view still at zero width or
    // height would make createBitmap throw.
    Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(picture));
    // A relative path: the target folder must already exist under the working directory.
    try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * The class is resolved by name, so any activity the intent names can be built; an intent
   * without a component throws a NullPointerException.
   */
  private static Activity start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static void print(View view) {
    // Hidden views are skipped along with their children, whose isShown is false too.
    if (!view.isShown()) return;
    // Check boxes and switches print [x] or [ ] before their label; other text views print only
    // when non-empty.
    if (view instanceof CompoundButton) {
      System.out.println("[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] "
          + ((CompoundButton) view).getText());
    } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
    }
  }
}
