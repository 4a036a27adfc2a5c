package callbacks;

/**
 * Told by a catalogue browser view that a page and its HTML are loaded; run() is then called on
 * the UI thread.
 */
public interface BrowserViewListener {
    void run();
}
