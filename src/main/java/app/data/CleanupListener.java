package app.data;

/**
 * Told when a background clean-up (deleting a project, report or their files) has finished.
 */
public interface CleanupListener {
    void onCleanupCompleted(boolean success);
}
