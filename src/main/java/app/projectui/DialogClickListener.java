/*
 * Handles a dialog click by switching on a kind fixed at construction and casting the stored
 * target to the host type that kind expects. Several kinds open a system settings page (app
 * details, location, Bluetooth) from an activity, fragment or context. Others close a host's
 * delete dialog, pick a spinner row, start a project load or a report export through a TaskHolder,
 * build an export-screen intent from a picker, or start signature capture. A target of the wrong
 * type fails with ClassCastException at the cast. Every kind outside 0 to 17 takes the signature
 * branch.
 */
package app.projectui;

import folders.ReportFolders;

import app.tasks.TaskHolder;
import app.data.DatabaseHelper;
import app.address.AddressFragment;
import app.address.ParticipantsFragment;
import app.address.ProjectDetailsFragment;
import app.address.ReportExportHolder;
import app.address.ReportsArchiveFragment;
import app.calendar.ReportExportBridge;
import app.converter.ConverterFragment;
import app.rapport.SignatureFragment;
import app.rapport3.AddNotesFragment;
import app.rapport3.CreateReportFragment;
import app.rapport3.ExportDialogFragment;
import app.model2.DeviceEntry;
import app.model2.Session;
import app.report.ReportUtils;
import app.report2.ReportOverviewFragment;
import util.Strings;
import tasks.ExportRunnable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.ParticipantsScreen;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateSignatureActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 * One {@link DialogInterface.OnClickListener} class for multiple
 * dialogs, each identified by an integer {@link #kind}. The
 * {@link #target} is the host the selected dialog belongs to, so its
 * type depends on the kind.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Must match the runtime type of target, since each case casts target without checking it.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // Open the app's settings page so the user can grant permissions.
                final Context context = (ImageViewer) target;
                // The data URI is package: plus the host's package name, which tells Settings
                // whose app details page to show.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return;
            }
            case 1: {
                // Same as case 0 — opens App Info for the participants screen.
                final Context context = (ParticipantsScreen) target;
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return;
            }
            case 2: {
                // Dismiss, show the progress indicator and let a TaskHolder
                // working in the external files directory handle the project.
                ProjectDetails host = (ProjectDetails) target;
                dialog.dismiss();
                // The writable database and the project id go to loadAsync. The TaskHolder gets
                // the app's external files root, which Android returns as null when shared storage
                // is unavailable.
                SQLiteDatabase db = new DatabaseHelper(host).getWritableDatabase();
                File file = host.getExternalFilesDir(null);
                TaskHolder taskLoader = new TaskHolder(file, host);
                // The indicator is shown before the load is started, so it is already visible
                // while the load runs.
                host.findViewById(R.id.progressbar_indicator).setVisibility(View.VISIBLE);
                taskLoader.loadAsync(db, host.projectId);
                return;
            }
            case 3: {
                // Collects the report's files (including the JSON next to the
                // photo) and hands them to an ExportRunnable on the executor.
                ReportDetails host = (ReportDetails) target;
                dialog.dismiss();
                SQLiteDatabase db = new DatabaseHelper(host).getWritableDatabase();
                File file = host.getExternalFilesDir(null);
                TaskHolder taskLoader = new TaskHolder(file, host);
                host.findViewById(R.id.progressbar_indicator).setVisibility(View.VISIBLE);
                // The report id, the database and the list built below go to an ExportRunnable on
                // taskLoader.secondary, which must be an ExecutorService for the cast to succeed;
                // the click returns without waiting.
                Long reportId = host.reportId;
                // Order of entries: the report images first, then video, audio, the measured photo and
                // its JSON. Null fields are skipped.
                ArrayList extra = new ArrayList();
                if (host.imageList != null) extra.addAll(host.imageList);
                if (host.videoPath != null) extra.add(host.videoPath);
                if (host.audioPath != null) extra.add(host.audioPath);
                if (host.imagePath != null) {
                    // replace swaps every match, so /x/wall_toolbox.jpg gives /x/wall.json; a path
                    // without that suffix comes back unchanged and the same path is added twice.
                    String jsonPath = host.imagePath.replace("_toolbox.jpg", ".json");
                    extra.add(host.imagePath);
                    extra.add(jsonPath);
                }
                ((ExecutorService) taskLoader.secondary).execute(new ExportRunnable(taskLoader, extra, db, reportId, 2));
                return;
            }
            // Kinds 4 and 12 close the delete dialog held in the host's deleteDialog field, not
            // the dialog passed in.
            case 4: {
                ((ReportsArchive) target).deleteDialog.dismiss();
                return;
            }
            case 5: {
                ((ReportExportBridge) target).activity.finish();
                return;
            }
            case 6: {
                // Hands the dialog and which unchanged to a static handler on RapportMainActivity.
                RapportMainActivity.onDeleteConfirmed((RapportMainActivity) target, dialog, which);
                return;
            }
            case 7: {
                // Open the app's settings page so the user can grant permissions.
                final Context context = (ImageViewerTablet) target;
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);

                return;
            }
            case 8: {
                // Sends the user to the location settings so they can
                // turn location services on.
                final Fragment fragment = (AddressFragment) target;
                fragment.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            }
            case 9: {
                // Opens App Info for the activity so the user can grant permissions.
                final ParticipantsFragment fragment = (ParticipantsFragment) target;
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package name comes from the fragment's host field, so that field must be set
                // when the click happens.
                intent.setData(Uri.parse("package:" + fragment.host.getPackageName()));
                fragment.startActivity(intent);
                return;
            }
            case 10: {
                ProjectDetailsFragment host = (ProjectDetailsFragment) target;
                dialog.dismiss();
                // Same as kind 2, but the fragment's host supplies the Context for the database
                // and the files directory. The TaskHolder gets the fragment itself, and the
                // fragment's progressIndicator is shown.
                SQLiteDatabase db = new DatabaseHelper(host.host).getWritableDatabase();
                File file = host.host.getExternalFilesDir(null);
                TaskHolder taskLoader = new TaskHolder(file, host);
                host.progressIndicator.setVisibility(View.VISIBLE);
                taskLoader.loadAsync(db, host.projectId);
                return;
            }
            case 11: {
                ReportExportHolder host = (ReportExportHolder) target;
                // Same file collection and export as kind 3, done through the holder's activity;
                // this kind leaves the dialog open.
                SQLiteDatabase db = new DatabaseHelper(host.activity).getWritableDatabase();
                File file = host.activity.getExternalFilesDir(null);
                TaskHolder taskLoader = new TaskHolder(file, host);
                host.progressView.setVisibility(View.VISIBLE);
                Long reportId = host.reportId;
                ArrayList extra = new ArrayList();
                if (host.imageList != null) extra.addAll(host.imageList);
                if (host.videoPath != null) extra.add(host.videoPath);
                if (host.audioPath != null) extra.add(host.audioPath);
                if (host.imagePath != null) {
                    String jsonPath = host.imagePath.replace("_toolbox.jpg", ".json");
                    extra.add(host.imagePath);
                    extra.add(jsonPath);
                }
                ((ExecutorService) taskLoader.secondary).execute(new ExportRunnable(taskLoader, extra, db, reportId, 2));
                return;
            }
            case 12: {
                ((ReportsArchiveFragment) target).deleteDialog.dismiss();
                return;
            }
            case 13: {
                // User tapped row [which] → select that index → dismiss.
                ConverterFragment host = (ConverterFragment) target;
                host.itemsSpinner.setSelection(which);
                dialog.dismiss();
                return;
            }
            case 14: {
                // Opens the system Bluetooth settings.
                final Context context = (Context) target;
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                context.startActivity(intent);
                return;
            }
            case 15: {
                // Opens the app-details settings page if the fragment is attached.
                final Fragment fragment = (AddNotesFragment) target;
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
                    fragment.startActivity(intent);
                }
                return;
            }
            case 16: {
                CreateReportFragment host = (CreateReportFragment) target;
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // getActivity() is used without a check, so the fragment must be attached.
                intent.setData(Uri.parse("package:" + host.getActivity().getPackageName()));
                host.startActivity(intent);
                return;
            }
            case 17: {
                // Builds the export Intent (tablet or phone screen) from the
                // export mode and the user's NumberPicker selection.
                ExportDialogFragment host = (ExportDialogFragment) target;

                final Intent intent;
                ArrayList list = host.items;
                // The static tabletSize flag picks the tablet or phone export screen; both get the
                // same extras.
                if (BottomPanelActivity.tabletSize) {
                    intent = new Intent(host.context, TabletExportDataActivity.class);
                } else {
                    intent = new Intent(host.context, ExportDataActivity.class);
                }

                // The picker value is the index into host.items. The result of
                // Strings.ordinal(host.mode) picks which extra is added, and any other result adds
                // none.
                int value = host.picker.getValue();
                switch (Strings.ordinal(host.mode)) {
                    case 0: {
                        // The chosen Session is also stored in host.currentEntry.
                        host.currentEntry = ((Session) list.get(value));
                        intent.putExtra("report_id", host.currentEntry.id);
                        break;
                    }
                    case 1: {
                        intent.putExtra("client_id", ((DeviceEntry) list.get(value)).deviceId);
                        break;
                    }
                    case 2: {
                        try {
                            String selectedDate = (String) list.get(value);
                            // The item must be a dd.MM.yyyy string, read in the default time zone.
                            // A parse failure is printed, and the screen then starts without a
                            // date extra.
                            Date date = new SimpleDateFormat("dd.MM.yyyy").parse(selectedDate);
                            intent.putExtra("date", date.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 3: {
                        // Picker row 0 is an extra entry here, so row n of 1 or more maps to
                        // items[n-1]. Value 2 takes items[1] and its report_id; value 0 takes
                        // items[0] and adds its device's client_id instead.
                        if (value != 0) {
                            host.currentEntry = ((Session) list.get(value - 1));
                            intent.putExtra("report_id", host.currentEntry.id);
                        } else {
                            host.currentEntry = ((Session) list.get(value));
                            intent.putExtra("client_id", host.currentEntry.device.deviceId);
                        }
                        break;
                    }
                    case 4: {
                        if (value != 0) {
                            host.currentEntry = ((Session) list.get(value - 1));
                            intent.putExtra("report_id", host.currentEntry.id);
                        } else {
                            // An empty list or a null startDate throws inside the try, so the
                            // error is printed and no date extra is added.
                            try {
                                host.currentEntry = ((Session) list.get(value));
                                intent.putExtra("date", host.currentEntry.startDate.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
                // The screen is started even when no extra was added.
                host.startActivity(intent);
                return;
            }
            default: {
                // Signature capture: a fragment on tablets, an activity otherwise.
                ReportOverviewFragment host = (ReportOverviewFragment) target;
                // The file name is the current time in milliseconds plus .png, for example
                // 123456.png, in the folder getFilePath resolves for argument 2.
                String signaturePath = ReportFolders.getFilePath(host.getActivity(), 2, System.currentTimeMillis() + ".png");
                if (BottomPanelActivity.tabletSize) {
                    // On tablets the path reaches the fragment through static SignatureFragment
                    // fields, which are set before the fragment is created and shown in
                    // rightContainerRapport.
                    SignatureFragment.pendingSignaturePath = signaturePath;
                    SignatureFragment.hasPendingSignature = true;
                    SignatureFragment signatureFragment = new SignatureFragment();
                    ReportUtils.showFragment(host.getActivity(), signatureFragment, host.getString(signatureFragment.getTitleResId()), R.id.rightContainerRapport);
                } else {
                    Intent intent = new Intent(host.getActivity(), CreateSignatureActivity.class);
                    intent.putExtra("extra_signature_path", signaturePath);
                    // On phones the path travels as extra_signature_path, and the result returns
                    // to this fragment with request code 1.
                    host.startActivityForResult(intent, 1);
                }
            }
        }
    }
}
