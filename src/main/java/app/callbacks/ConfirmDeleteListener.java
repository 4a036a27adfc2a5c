package app.callbacks;

/**
 * The screen that deletes the photo or folder at a position once the user confirmed it.
 */
public interface ConfirmDeleteListener {
    void onConfirmDelete(int position);
}
