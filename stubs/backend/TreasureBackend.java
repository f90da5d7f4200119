// Part of the backend stand-in (see BackendServer).
package backend;

public final class TreasureBackend {
  private final BackendServer server;

  TreasureBackend(BackendServer server) {
    this.server = server;
  }
}
