package app.tasks;

/**
 * Told when a request ends without a result, so its owner can let go of it.
 */
public interface EventListener2 {
    void releaseResources();
}
