package tasks;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.tasks.TaskHolder;
import capture.ResultListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;

/**
 * Jobs for an executor. Kind 2 deletes a report row (first TaskHolder, second the report's file
 * paths, third the database, fourth the report id) and hands the paths to the holder, which
 * deletes the files and tells its CleanupListener. Kind 3 copies a picked file (first the
 * VideoCaptureHelper whose path receives it, second the ContentResolver, third the Uri) and tells
 * the fourth, a ResultListener, on the main thread; the path is null when the copy failed.
 */
public final class ExportRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public ExportRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                SQLiteDatabase database = (SQLiteDatabase) third;
                database.delete("Report", "_id = ?", new String[]{Long.toString((Long) fourth)});
                database.close();
                ((TaskHolder) first).submitList((List) second);
                return;
            }
            default: {
                VideoCaptureHelper helper = (VideoCaptureHelper) first;
                ResultListener listener = (ResultListener) fourth;
                String path = null;
                try (InputStream in = ((ContentResolver) second).openInputStream((Uri) third);
                     OutputStream out = new FileOutputStream(helper.filePath)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    path = helper.filePath;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = path;
                helper.mainHandler.post(() -> listener.onFileReady(result));
            }
        }
    }
}
