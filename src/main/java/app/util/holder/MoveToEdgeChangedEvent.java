package app.util.holder;

/**
 * Posted after the move-to-edge setting is stored.
 */
public final class MoveToEdgeChangedEvent {
}
