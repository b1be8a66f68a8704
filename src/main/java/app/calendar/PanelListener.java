package app.calendar;

/**
 * Grid-position and lifecycle callbacks that each swipe panel implements.
 */
public interface PanelListener {
    void onPanelChanged(int x, int y);

    void onShow();

    void onStart();

    void onStop();
}
