package capture;

/**
 * Told on the main thread when a picked file has been copied; the path is null when it failed.
 */
public interface ResultListener {
    void onFileReady(String filePath);
}
