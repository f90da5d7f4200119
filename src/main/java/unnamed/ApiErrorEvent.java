package unnamed;

/** Posted when the server answers that the session is no longer valid. */
public final class ApiErrorEvent {
}
