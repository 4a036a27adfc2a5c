package tasks;

import android.os.Environment;

import actions.ItemListener;

import app.logging.AppLogger;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Deletes a gallery folder with its photos, their sidecars and the media of their pins, then tells
 * the callback on this thread. With app storage the sidecars lie in the same folder under
 * Documents instead of Pictures.
 */
public final class FolderDeleteTask extends Thread {
    public final ItemListener callback;
    public final String folderPath;
    public final boolean includingHashData;
    public final File filesDir;

    public FolderDeleteTask(ItemListener callback, String folderPath, boolean includingHashData, File filesDir) {
        this.callback = callback;
        this.folderPath = folderPath;
        this.includingHashData = includingHashData;
        this.filesDir = filesDir;
    }

    @Override
    public void run() {
        for (String imagePath : AppLogger.listImagesIn(this.folderPath)) {
            AppLogger.deleteImageFiles(this.filesDir, imagePath, this.includingHashData);
        }
        if (this.includingHashData) {
            FileUtils.deleteQuietly(new File(this.folderPath.replace(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOCUMENTS)));
        }
        FileUtils.deleteQuietly(new File(this.folderPath));
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }
}
