package actions;

/**
 * Told when a background folder job (such as deleting a folder) is done; may be called off the
 * main thread.
 */
public interface ItemListener {
    void onFinished();
}
