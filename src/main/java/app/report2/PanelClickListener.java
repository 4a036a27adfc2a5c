/*
 * Dispatches clicks from the report overview by a fixed action code. Code 0 opens an editing panel
 * chosen by the clicked view's id, code 1 starts signature capture, and any other value shows a
 * signature warning dialog. Tablet and phone take different paths, chosen by the static
 * BottomPanelActivity.tabletSize flag, and the tablet path writes to static views of
 * TabletRapportMainActivity. Editing panels go to the fragment's showPanel together with a title
 * and an argument saying whether the report already exists.
 */
package app.report2;

import static de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_forth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import dialogs.DialogUtils;
import app.model2.Session;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import app.rapport.ApproachListFragment;
import app.rapport.MaterialConsumptionFragment;
import app.rapport.OperationListFragment;
import app.rapport.SignatureFragment;
import app.rapport.detail.ReportPanelFragment;
import app.rapport3.AddNotesFragment;
import app.rapport3.CreateReportFragment;
import app.rapport3.EditClientFragment;
import app.rapport3.MaterialListFragment2;
import app.rapport3.RapportReportListFragment;
import app.report.ReportUtils;

import folders.ReportFolders;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateSignatureActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import java.io.File;

/**
 * Handles the report overview's edit, signature and signature warning actions.
 */
public final class PanelClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. It is final, so one listener instance always performs the
     * same action.
     */
    public final int action;
    public final ReportOverviewFragment fragment;

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                show(view);
                break;
            case 1:
                // On tablets the signature screen is shown as a fragment in the right container
                // instead of a separate activity.
                if (BottomPanelActivity.tabletSize) {
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
                    SignatureFragment rapport2SignatureFragment = new SignatureFragment();
                    ReportUtils.showFragment((FragmentActivity)fragment.context, rapport2SignatureFragment, fragment.getString(rapport2SignatureFragment.getTitleResId()), R.id.rightContainerRapport);
                } else {
                    // Reuses the stored owner signature path while that file still exists. A null
                    // path or a missing file falls back to a new PNG named from the current
                    // millisecond count, placed by ReportFolders.getFilePath with type 2.
                    String imagePath = PreferenceConnector.readString(fragment.getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);
                    Intent intent = new Intent(fragment.getActivity(), CreateSignatureActivity.class);
                    if (imagePath == null || !new File(imagePath).exists()) {
                        imagePath = ReportFolders.getFilePath(fragment.getActivity(), 2, System.currentTimeMillis() + ".png");
                    }

                    intent.putExtra("extra_signature_path", imagePath);
                    // Request code 2 identifies this signature result when it returns to the
                    // fragment.
                    fragment.startActivityForResult(intent, 2);
                }
                break;
            default:
                if (BottomPanelActivity.tabletSize) {
                    TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
                }

                final int helpId = R.string.rapport_help_item4_4;

                String help = fragment.getString(helpId);
                // Only the text after the last "__bullet__ " marker is shown. For example, "a
                // __bullet__ b __bullet__ c" yields "c". Without a marker, lastIndexOf returns -1,
                // so the substring starts at index 10 (-1 plus the marker length of 11).
                int index = help.lastIndexOf("__bullet__ ");
                help = help.substring(index + "__bullet__ ".length());

                // Area 1 on tablets and 0 on phones is passed unchanged to DialogUtils.showAlert.
                final int area = ToolboxApplication.instance.isTablet() ? 1 : 0;

                // The dialog is tagged "signature_warning", and its click and dismiss handlers are
                // built with codes 18 and 7.
                DialogUtils.showAlert((FragmentActivity)fragment.context, help, area,
                        new DialogClickListener(18, fragment),
                         new DialogDismissListener(7), "signature_warning");
                break;
        }

    }

    public PanelClickListener(ReportOverviewFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Builds the edit panel that matches the clicked image view, then passes it to the fragment
     * with a title and the existing-report flag. An id outside the six handled ones leaves the
     * panel null, and nothing is shown.
     */
    private void show(View v) {
        int titleId = 0;
        ReportPanelFragment rapport2PanelFragment = null;

        Session existingReport = fragment.reportProvider.getReport();
        // A report counts as existing when it has a positive id. The task branch below also
        // accepts an unsaved report that already has a summary.
        boolean isExistingReport = existingReport != null && existingReport.id > 0;
        if (v.getId() == R.id.imageViewEditClient) {
            // This branch checks for a non-null tablet title view instead of tabletSize. It leaves
            // titleId at 0, so the panel's own title is used.
            if (TabletRapportMainActivity.mContainerTwoTitle != null) {
                TabletRapportMainActivity.mContainerTwoTitle.setText(fragment.getString(R.string.enter_client_data_title));
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
            }

            rapport2PanelFragment = new EditClientFragment();

        } else if (v.getId() == R.id.imageViewEditTask) {
            titleId = R.string.enter_task_infromation_hint;

            // Tablet and phone use different CreateReportFragment classes with differently named
            // title fields; both fields are set to the task title.
            if (BottomPanelActivity.tabletSize) {
                app.rapport.CreateReportFragment rapport2CreateReportFragment = new app.rapport.CreateReportFragment();
                rapport2CreateReportFragment.titleRes = titleId;
                rapport2PanelFragment = rapport2CreateReportFragment;

                TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
            } else {
                CreateReportFragment createReportFragment = new CreateReportFragment();
                createReportFragment.titleResId = titleId;

                rapport2PanelFragment = createReportFragment;
            }

            // For example, id 0 with summary "Boiler check" counts as existing, while id 0 with a
            // null or empty summary does not.
            isExistingReport = isExistingReport || existingReport != null && (!TextUtils.isEmpty(existingReport.summary));
        } else if (v.getId() == R.id.imageViewEditApproach) {
            titleId = R.string.approach_tab;
            // Tablet and phone use different panel fragments
            if (BottomPanelActivity.tabletSize) {
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
                rapport2PanelFragment = new ApproachListFragment();
                Bundle args = new Bundle();
                // List panels opened from here get show_floating set to true on both layouts.
                args.putBoolean("show_floating", true);
                rapport2PanelFragment.setArguments(args);

            } else {
                rapport2PanelFragment = new app.rapport3.ApproachListFragment();
                Bundle args = new Bundle();
                args.putBoolean("show_floating", true);
                rapport2PanelFragment.setArguments(args);

            }

        } else if (v.getId() == R.id.imageViewEditOperations) {
            titleId = R.string.opeartions_tab;
            if (BottomPanelActivity.tabletSize) {
                rapport2PanelFragment = new OperationListFragment();
                Bundle args = new Bundle();
                args.putBoolean("show_floating", true);
                rapport2PanelFragment.setArguments(args);

                TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
            } else {
                rapport2PanelFragment = new RapportReportListFragment();
                Bundle args = new Bundle();
                args.putBoolean("show_floating", true);
                rapport2PanelFragment.setArguments(args);
            }

        } else if (v.getId() == R.id.imageViewEditMaterials) {
            titleId = R.string.material_tab;
            if (BottomPanelActivity.tabletSize) {
                rapport2PanelFragment = new MaterialConsumptionFragment();
                Bundle args = new Bundle();
                args.putBoolean("show_floating", true);
                rapport2PanelFragment.setArguments(args);
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
            } else {
                rapport2PanelFragment = new MaterialListFragment2();
                Bundle args = new Bundle();
                args.putBoolean("show_floating", true);
                rapport2PanelFragment.setArguments(args);
            }

        } else if (v.getId() == R.id.imageViewEditNotes) {
            titleId = R.string.add_notes_and_files_title;
            // The notes panel is the same class on both layouts; only the tablet header icon
            // differs.
            rapport2PanelFragment = new AddNotesFragment();
            if (BottomPanelActivity.tabletSize) {
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(vector_new_forth);
            }
        }

        if (rapport2PanelFragment != null) {
            // Zero means the branch chose no title, which happens only for the client branch, so
            // the panel's own title resource is used.
            if (titleId == 0) {
                titleId = rapport2PanelFragment.getTitleResId();
            }

            // Existing arguments such as show_floating are kept, and the existence flag is added
            // to that bundle instead of replacing it.
            Bundle args = rapport2PanelFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putBoolean("extra_existing_report_id", isExistingReport);
            rapport2PanelFragment.setArguments(args);

            fragment.showPanel(rapport2PanelFragment, titleId);
        }
    }
}
