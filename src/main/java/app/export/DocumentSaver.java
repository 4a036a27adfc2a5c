package app.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an exported file into the document the user picked with ACTION_CREATE_DOCUMENT.
 */
public final class DocumentSaver {

    private DocumentSaver() {
    }

    /**
     * Does nothing when the picker was cancelled (no data) or no file is pending. A failed copy is
     * only logged.
     */
    public static void saveToDocument(Context context, Intent data, String filePath) {
        if (data == null || data.getData() == null || filePath == null) {
            return;
        }
        Uri target = data.getData();
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = context.getContentResolver().openOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
