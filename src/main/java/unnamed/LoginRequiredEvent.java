package unnamed;

/** Posted when an action needs a signed-in user; the main screen asks WeChat for sign-in. */
public final class LoginRequiredEvent {
}
