/*
 * Stateless class with no fields or methods; instances differ only by identity.
 */
package app.util.holder;

public final class ClosePanelEvent {
}
