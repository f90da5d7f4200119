package unnamed;

/** Posted by the main screen once a share asked for by ShareBonusEvent has gone through. */
public final class ShareSuccessEvent {
}
