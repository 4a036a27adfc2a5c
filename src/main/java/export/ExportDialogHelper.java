package export;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.sketch.Photo;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

import app.ui.datepicker.ExportFormatDialog;
import app.ui.datepicker.ExportFragment;

import dialogs.DialogUtils;

import kotlin.jvm.functions.Function1;

/**
 * The sheets of an export: the format choice, the progress sheet and, for a ZIP export, the
 * archive and the choice where it goes.
 */
public final class ExportDialogHelper {

    private ExportDialogHelper() {
    }

    /**
     * Asks for PDF or text; the chosen ExportFormat goes to onFormatSelected.
     */
    public static void showExportDialog(FragmentManager fragmentManager, Function1 onFormatSelected) {
        ExportFormatDialog dialog = new ExportFormatDialog();
        dialog.onFormatSelected = onFormatSelected;
        dialog.show(fragmentManager, "export_format_dialog");
    }

    /**
     * A progress sheet with the given title and without choices; the caller shows it.
     */
    public static ExportFragment createProgressSheet(String title) {
        ExportFragment fragment = new ExportFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_TITLE", title);
        arguments.putBoolean("EXTRA_SHOW_BUTTONS", false);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Shows the progress sheet of a running export, without choices, and returns it.
     */
    public static ExportFragment showProgressDialog(FragmentActivity activity) {
        ExportFragment fragment = new ExportFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("EXTRA_SHOW_BUTTONS", false);
        fragment.setArguments(arguments);
        fragment.show(activity.getSupportFragmentManager(), "export_progress");
        return fragment;
    }

    /**
     * Packs the files of every photo into one ZIP in the cache folder and returns its path, or null
     * when the archive could not be written whole.
     */
    public static String zipPictures(Context context, Map<Photo, List<File>> pictures) {
        File zip = new File(context.getCacheDir(), context.getString(R.string.app_name).replace(' ', '_') + "_" + System.currentTimeMillis() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (List<File> files : pictures.values()) {
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        IOUtils.copy(in, out);
                    }
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            Timber.e("Error creating the archive: %s", e.getMessage());
            return null;
        }
        return zip.getPath();
    }

    /**
     * Closes the progress sheet and asks whether the archive is shared or saved to a document the
     * user picks; either intent is started with requestCode. A null path tells that the export failed.
     */
    public static void finishProgress(DialogFragment progressDialog, FragmentActivity activity, String path, int requestCode) {
        progressDialog.dismiss();
        if (path == null) {
            Toast.makeText(activity, R.string.rapport_toast_export_failed, Toast.LENGTH_LONG).show();
            return;
        }
        DialogUtils.offerShareOrSave(activity, path, requestCode, () -> null, () -> null);
    }
}
