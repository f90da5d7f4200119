// Part of the backend stand-in (see BackendServer).
package backend;

public final class PaipaiBackend {
  private final BackendServer server;

  PaipaiBackend(BackendServer server) {
    this.server = server;
  }
}
