package app.util.holder;

/**
 * Posted after the water panel's background or foreground colour is stored.
 */
public class WaveColorChangedEvent {
}
