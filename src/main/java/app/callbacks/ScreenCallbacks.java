/*
 * Declares five no-argument hooks a screen implementer receives: clear, refresh, reset, attach and
 * update.
 */
package app.callbacks;

public interface ScreenCallbacks {
    void onClear();

    void onRefresh();

    void onReset();

    void onAttach();

    void onUpdate();
}
