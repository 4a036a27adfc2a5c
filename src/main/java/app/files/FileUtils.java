package app.files;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file at path; a relative path is resolved against dir, an absolute one is used as
     * it is (like Path.resolve).
     */
    public static boolean deleteFile(File dir, String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(dir, path);
        }
        return file.delete();
    }
}
