package app.util.holder;

/**
 * Posted when the screen-usage panel needs the usage-access permission.
 */
public final class UsageAccessRequestEvent {
}
