/*
 * Shared helpers for tests that talk to a local BackendServer. start replaces any running server
 * with a new one on a free port and points HttpRequest's base-URL property at it. awaitMain pumps
 * the main looper until a condition holds or 10 s pass.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import unnamed.HttpRequest;

/** Starts the backend stand-in for one test and points the app's requests at it. */
public final class TestBackend {

  private static BackendServer running;

  /** Stops the server an earlier start left running, so that none piles up across tests. */
  public static BackendServer start() throws IOException {
    if (running != null) running.stop();
    BackendServer server = running = new BackendServer().start(0);
    // The system property outlives the test, so later tests keep this URL until the next start.
    System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.baseUrl());
    return server;
  }

  /** Runs the main looper until the condition holds, as replies arrive from another thread. */
  public static void awaitMain(Callable<Boolean> condition) throws Exception {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > deadline) fail("timed out waiting on the main looper");
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
