/*
 * Stateless class with no fields or methods; instances carry no data.
 */
package app.util.holder;

public final class ShowOverlayEvent {
}
