package actions;

/**
 * The rename and delete buttons of a grid item.
 */
public interface ActionListener {
    void onRenameRequested(int position);

    void onDeleteRequested(int position);
}
