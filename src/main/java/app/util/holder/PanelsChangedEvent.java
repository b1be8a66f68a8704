package app.util.holder;

/**
 * Posted after a panel type is picked, so the panel preview is rebuilt.
 */
public final class PanelsChangedEvent {
}
