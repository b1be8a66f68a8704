/*
 * Static slots for a shared instance and a PanelController reference.
 */
package app.overlay;

public final class PanelHolder {
    public static final PanelHolder instance = new PanelHolder();
    public static PanelController current;
}
