package unnamed;

/** Posted by the withdraw screen when a withdraw went through. */
public final class WithdrawSuccessEvent {
}
