/*
 * Holds what is needed to read one asset: an executor, a callback, a name, a target file, and a
 * header byte array chosen from the Android API level at construction. openStream opens an asset
 * through its file descriptor and returns null instead of throwing when the asset cannot be opened
 * that way. dispatch wraps a code and a payload, together with this reader, in a DispatchRunnable
 * and runs it on the executor. pendingTasks, ready and data are not set here, and ready starts
 * false.
 */
package app.storage;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import app.dispatch.DispatchRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileReader {
    public final Executor executor;
    public final DataCallback callback;
    public ButtonActionListener[] pendingTasks;
    public boolean ready = false;
    public byte[] data;

    public final String name;
    public final File file;
    public final byte[] header;

    public AssetFileReader(AssetManager assetManager,
                           Executor executor,
                           DataCallback callback,
                           String name,
                           File file) {
        this.executor = executor;
        this.callback = callback;
        this.name = name;
        this.file = file;
        int apiLevel = Build.VERSION.SDK_INT;

        // Header bytes depend on the running API level; older levels get none.
        byte[] compressedFileHeader;
        compressedFileHeader = null;
        // Level 31 and above gets headerApi31, levels 28 to 30 get headerApi28, and levels 26 and
        // 27 each get their own array. For example, level 29 picks headerApi28, and level 25
        // leaves the header null.
        if (apiLevel >= Build.VERSION_CODES.S) {
            compressedFileHeader = ProgressCancelListener.headerApi31;
        } else if (apiLevel == 28 || apiLevel == 29 || apiLevel == 30) {
            compressedFileHeader = ProgressCancelListener.headerApi28;
        } else if (apiLevel == Build.VERSION_CODES.O) {
            compressedFileHeader = ProgressCancelListener.headerApi26;
        } else if (apiLevel == Build.VERSION_CODES.O_MR1) {
            compressedFileHeader = ProgressCancelListener.headerApi27;
        }

        this.header = compressedFileHeader;
    }

    public final FileInputStream openStream(AssetManager assetManager, String path) throws IOException {
        FileInputStream stream;
        try {
            // openFd throws FileNotFoundException for assets it cannot hand out as a descriptor. A
            // message mentioning compression marks an asset that is stored compressed.
            AssetFileDescriptor descriptor = assetManager.openFd(path);
            stream = descriptor.createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                return null;
            }
            // Both catch paths end in null, so callers must check for null rather than catch
            // FileNotFoundException. Other IOExceptions still propagate.
            stream = null;
        }
        return stream;
    }

    public final void dispatch(int code, Serializable data) {
        // The work runs on the executor rather than on the caller's thread. The code and payload
        // travel in the runnable together with this reader.
        DispatchRunnable task = new DispatchRunnable(code, 13, this, data);
        this.executor.execute(task);
    }

}
