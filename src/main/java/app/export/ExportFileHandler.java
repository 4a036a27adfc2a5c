/*
 * Carries out the user's choice for a finished zip file: ordinal 0 opens the system document
 * creator to save it, and ordinal 1 sends it through a share chooser. Both paths launch an
 * activity for a result with the same request code, then run the optional callback and return
 * Unit.
 */
package app.export;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.ui.datepicker.ExportAction;


import de.veldalin.bosch.toolbox2.R;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExportFileHandler implements Function1 {
    public final FragmentActivity activity;
    public final String filePath;
    public final int requestCode;
    public final Function0 callback;


    public ExportFileHandler(FragmentActivity activity, String filePath, int requestCode, Function0 callback) {
        this.activity = activity;
        this.filePath = filePath;
        this.requestCode = requestCode;
        this.callback = callback;
    }


    @Override
    public final Object invoke(Object choice) {
        ExportAction action = (ExportAction) choice;
        Intrinsics.checkNotNullParameter(action, "it");
        // Ordinal 0 saves through the document picker and 1 shares through a chooser; any other
        // ordinal throws before the callback runs.
        int ordinal = action.ordinal();

        if (ordinal != 0) {
            if (ordinal != 1) {
                // An ordinal other than 0 or 1 ends here, so neither launch nor callback happens.
                throw new NoWhenBranchMatchedException();
            }
            File zipFile = new File(this.filePath);
            // FileProvider turns the file path into a content Uri under the authority packageName
            // + ".provider". If that authority or path is not configured as a provider,
            // getUriForFile throws an IllegalArgumentException.
            Uri fileURI = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", zipFile);
            Intent exportIntent = new Intent(Intent.ACTION_SEND);
            exportIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
            exportIntent.setType("application/zip");
            // Without this flag the receiving app could not open the content Uri.
            exportIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Any exception from launching the chooser is caught and shown as a short toast; the
            // code still goes on to mark the file and run the callback.
            try {
                this.activity.startActivityForResult(
                        Intent.createChooser(exportIntent, this.activity.getString(R.string.export_share)),
                        this.requestCode);
            } catch (Exception e) {
                Toast.makeText(this.activity, R.string.no_email_app, Toast.LENGTH_SHORT).show();
            }

            // The zip is only marked for deletion when the virtual machine ends, because deleting
            // it now would leave the receiving app a Uri to a missing file.
            zipFile.deleteOnExit();
        } else {
            // Let the user pick where to save the zip, suggesting its file name
            String separator = File.separator;
            // The file name is the text after the last separator: "/cache/export.zip" gives
            // "export.zip". A path with no separator gives index -1 + 1 = 0, so the whole path is
            // used.
            String fileName = this.filePath.substring(this.filePath.lastIndexOf(separator) + 1);
            Intent saveIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
            saveIntent.setType("application/zip");
            saveIntent.putExtra(Intent.EXTRA_TITLE, fileName);
            // This call only asks the user for a destination; nothing is written to it here.
            this.activity.startActivityForResult(saveIntent, this.requestCode);
        }

        // callback is optional; it runs after either branch has launched, sharing one
        // requestCode.
        if (this.callback != null) {
            this.callback.invoke();
        }

        return Unit.INSTANCE;
    }
}
