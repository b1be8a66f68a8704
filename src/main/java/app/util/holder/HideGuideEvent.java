package app.util.holder;

/**
 * Asks the settings screen to hide its guide.
 */
public final class HideGuideEvent {
}
