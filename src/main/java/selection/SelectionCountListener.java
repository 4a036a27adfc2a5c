package selection;

/**
 * Told how many images are selected whenever the selection of the grid changes.
 */
public interface SelectionCountListener {
    void onSelectionCountChanged(int count);
}
