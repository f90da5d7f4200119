package unnamed;

/** Posted when the treasure balance changed (a withdraw went through); the wallet reloads. */
public final class BalanceChangedEvent {
}
