package app.warrantyapi;

/**
 * Body of the warranty server's REST answers: {"result": ...}, "success" or an error code.
 */
public class ApiResponse<T> {
    private T result;

    public T result() {
        return result;
    }
}
