package state;

/**
 * Rename mode and the path of the photo being taken, kept across a configuration change.
 */
public final class CaptureOptions {
    public boolean renameMode;
    public String currentPath;
}
