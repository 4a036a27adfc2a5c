package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.FileProvider;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;

import java.io.File;
import java.util.concurrent.Callable;

import storage.StorageUtils;

/**
 * A message dialog with an OK button and, when "is_cancel" is set, a cancel button. Message,
 * cancel flag and alignment travel in the arguments; title, button texts and listeners are fields
 * set before the dialog is created. A zero resource id means "use the default". The static helpers
 * build and show the dialogs the screens use.
 */
public class DialogUtils extends AppCompatDialogFragment {

    public static final int ALIGN_DEFAULT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final String EXTRA_ALIGN_TYPE = "right";
    public static final String EXTRA_CANCEL_ENABLED = "is_cancel";
    public static final String EXTRA_MESSAGE = "message";

    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener cancelListener;
    public int positiveTextId;
    public int negativeTextId;
    public int titleId;
    public CharSequence titleText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        int align = arguments.getInt(EXTRA_ALIGN_TYPE, ALIGN_DEFAULT);
        boolean isCancel = arguments.getBoolean(EXTRA_CANCEL_ENABLED, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (titleId != 0) {
            builder.setTitle(titleId);
        } else if (titleText != null) {
            builder.setTitle(titleText);
        }
        builder.setMessage(arguments.getString(EXTRA_MESSAGE));
        // Back press and outside touches never dismiss it; only a button closes the dialog.
        builder.setCancelable(false);
        setCancelable(false);

        builder.setPositiveButton(positiveTextId == 0 ? android.R.string.ok : positiveTextId, positiveListener);
        // Without the cancel flag the dialog has the positive button alone.
        if (isCancel) {
            builder.setNegativeButton(negativeTextId == 0 ? android.R.string.cancel : negativeTextId, cancelListener);
        }
        Dialog dialog = builder.create();

        // Right alignment applies only on tablets.
        if (align == ALIGN_RIGHT && getResources().getBoolean(R.bool.isTablet)) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            window.setAttributes(params);
        }
        return dialog;
    }

    private static DialogUtils create(String message, boolean isCancel, int align) {
        DialogUtils dialog = new DialogUtils();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_MESSAGE, message);
        arguments.putBoolean(EXTRA_CANCEL_ENABLED, isCancel);
        arguments.putInt(EXTRA_ALIGN_TYPE, align);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * A yes/no question; the positive button runs the listener, "No" only closes. Nothing is shown
     * when the activity is gone or finishing.
     */
    public static void showConfirmDialog(FragmentActivity activity, int messageResId, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, messageResId, listener, 0, android.R.string.no);
    }

    public static void showConfirmDialog(FragmentActivity activity, int messageResId, DialogInterface.OnClickListener listener,
                                         int positiveTextId, int negativeTextId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils dialog = create(activity.getString(messageResId), true, ALIGN_DEFAULT);
        dialog.positiveListener = listener;
        dialog.positiveTextId = positiveTextId;
        dialog.negativeTextId = negativeTextId;
        dialog.show(activity.getSupportFragmentManager(), "createRemoveDialog");
    }

    /**
     * Like showConfirmDialog, with a listener on both buttons; the caller shows it.
     */
    public static DialogUtils createConfirmDialog(FragmentActivity activity, int messageResId, int positiveTextId, int negativeTextId,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener cancelListener) {
        DialogUtils dialog = create(activity.getString(messageResId), true, ALIGN_DEFAULT);
        dialog.positiveListener = positiveListener;
        dialog.cancelListener = cancelListener;
        dialog.positiveTextId = positiveTextId;
        dialog.negativeTextId = negativeTextId;
        return dialog;
    }

    /**
     * A message with an OK button only.
     */
    public static void showInfoDialog(FragmentActivity activity, String message, String tag) {
        create(message, false, ALIGN_DEFAULT).show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * A message with OK and cancel, each with its listener (null only closes), at the given
     * alignment.
     */
    public static void showAlert(FragmentActivity activity, String message, int align,
                                 DialogInterface.OnClickListener positiveListener,
                                 DialogInterface.OnClickListener cancelListener, String tag) {
        DialogUtils dialog = create(message, true, align);
        dialog.positiveListener = positiveListener;
        dialog.cancelListener = cancelListener;
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    public static void showDialog(FragmentActivity activity, String title, String message) {
        DialogUtils dialog = create(message, false, ALIGN_DEFAULT);
        dialog.titleText = title;
        dialog.show(activity.getSupportFragmentManager(), "message_dialog");
    }

    /**
     * Ends a report export: the progress dialog goes and a list offers to share the file at path
     * or to save it to a document the user picks (a RapportBaseActivity writes it there when the
     * picker returns). done runs after either choice, closed when the list is cancelled.
     */
    public static void finishProgress(AlertDialog progressDialog, final FragmentActivity activity, final String path, int align,
                                      final Callable<Object> done, final Callable<Object> closed) {
        progressDialog.dismiss();
        offerShareOrSave(activity, path, RapportBaseActivity.REQUEST_CODE_ACTIVITY_RESULT, done, closed);
    }

    /**
     * Offers to share the exported file at path or to save it to a document the user picks; either
     * intent is started with requestCode. done runs after either choice, closed when the list is
     * cancelled.
     */
    public static void offerShareOrSave(final FragmentActivity activity, final String path, final int requestCode,
                                        final Callable<Object> done, final Callable<Object> closed) {
        final File file = new File(path);
        final String type = path.endsWith(".zip") ? "application/zip" : "application/pdf";
        CharSequence[] options = {activity.getString(R.string.export_share), activity.getString(R.string.phase_out_export_save_locally)};
        new AlertDialog.Builder(activity)
                .setItems(options, (dialog, which) -> {
                    Intent intent;
                    if (which == 0) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
                        intent.setType(type);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent = Intent.createChooser(intent, activity.getString(R.string.export_share));
                    } else {
                        if (activity instanceof RapportBaseActivity) {
                            ((RapportBaseActivity) activity).pendingFileName = path;
                        }
                        intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType(type);
                        intent.putExtra(Intent.EXTRA_TITLE, file.getName());
                    }
                    activity.startActivityForResult(intent, requestCode);
                    runAction(done);
                })
                .setOnCancelListener(dialog -> runAction(closed))
                .show();
    }

    private static void runAction(Callable<Object> action) {
        try {
            action.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Handler createHandler(Looper looper) {
        return HandlerCompat.createAsync(looper);
    }

    public static boolean isCameraUnavailable(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The phase-out export tile has nothing to offer while neither measuring-camera folder holds
     * a file (reports and projects are checked by the caller).
     */
    public static boolean shouldHidePhaseOutExport(Context context) {
        String[] folders = {context.getString(R.string.image_folders), context.getString(R.string.captured_images)};
        for (String folder : folders) {
            File[] files = new File(StorageUtils.getFolderPath(context, folder)).listFiles();
            if (files != null && files.length > 0) {
                return false;
            }
        }
        return true;
    }
}
