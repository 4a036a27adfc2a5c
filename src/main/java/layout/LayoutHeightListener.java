package layout;

/**
 * A project list screen, told by its list adapter to enter selection (delete) mode.
 */
public interface LayoutHeightListener {
    void enterSelectionMode();
}
