/*
 * Callback that receives an int code and an untyped payload; AssetFileReader holds one, and
 * CardViewDelegate implements it as a no-op.
 */
package app.storage;

public interface DataCallback {
    void onData(int code, Object data);
}
