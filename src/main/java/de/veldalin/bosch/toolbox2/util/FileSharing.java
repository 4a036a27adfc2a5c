package de.veldalin.bosch.toolbox2.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import androidx.core.content.FileProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Hands exported files on: into a document the user picked, or to a mail app as attachments.
 */
public final class FileSharing {

    private FileSharing() {
    }

    /**
     * Copies the file at path into the document the picker returned in data. Nothing happens when
     * the picker was cancelled or no file is pending.
     */
    public static void saveToPickedDocument(Context context, Intent data, String path) {
        if (data == null || data.getData() == null || path == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(data.getData())) {
            if (out != null) {
                FileUtils.copyFile(new File(path), out);
            }
        } catch (IOException e) {
            Timber.e(e, "Saving %s failed", path);
        }
    }

    /**
     * Opens a mail app with the files at key 0 (a list of paths) attached.
     */
    public static void composeMail(Context context, SparseArray<List<String>> attachments) {
        ArrayList<Uri> uris = new ArrayList<>();
        List<String> paths = attachments.get(0);
        if (paths != null) {
            for (String path : paths) {
                uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "No app to send the export");
        }
    }
}
