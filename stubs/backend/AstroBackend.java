// Part of the backend stand-in (see BackendServer).
package backend;

public final class AstroBackend {
  private final BackendServer server;

  AstroBackend(BackendServer server) {
    this.server = server;
  }
}
