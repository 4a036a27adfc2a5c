package app.tasks;

/**
 * Receives the result of a finished request.
 */
public interface OnSuccessListener {
    void onSuccess(Object result);
}
