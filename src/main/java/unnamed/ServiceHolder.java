package unnamed;

public final class ServiceHolder {

  /**
   * Built once when this class initializes. Every call returns this same instance.
   */
  private static final SingletonService service = new SingletonService();

  public static SingletonService getService() {
    return service;
  }

}
