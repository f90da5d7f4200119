package unnamed;

/** Posted when a job needs a signed-in user; the main screen asks WeChat for sign-in. */
public final class LoginRequiredEvent {
}
