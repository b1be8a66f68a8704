package app.util.holder;

/**
 * Asks a running core service to stop itself.
 */
public final class StopServiceEvent {
}
