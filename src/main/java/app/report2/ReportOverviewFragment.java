/*
 * Renders a read-only summary of one Session report and manages the two signature areas on it. It
 * shows device fields, task data, approach trips with summed time and distance, operation records
 * with working time net of the break, materials, notes and image previews. onViewCreated first
 * calls hasSignatureAndName, which sets the report's archived flag and may freeze a copy of the
 * device. That flag then decides which device and author name are shown and whether the edit icons
 * and author field stay active. Signing returns through onActivityResult, which stores the new
 * signature path (the client's in report.tag, the contractor's in preferences) and then refreshes
 * the views through updateSignatureViews.
 */
package app.report2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.util.ViewHelper;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.rapport.detail.ReportPanelFragment;
import ui.checkedchange.CheckedChangeHandler;
import app.rapport.FieldTextWatcher;
import app.report.ReportUtils;
import preview.ImagePreviewFactory;
import database.ReportStore;
import app.model2.DeviceEntry;
import app.model2.FileEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;

public class ReportOverviewFragment extends ReportPanelFragment {

    /**
     * Request code for capturing the client signature. On success, onActivityResult stores the
     * returned path in the report's tag and may archive the report.
     */
    public static final int REQUEST_SIGN_NEW = 1;
    /**
     * Request code for re-capturing the contractor signature. On success, onActivityResult swaps
     * the path kept under the OWNER_SIGNATURE_IMAGE_PATH preference.
     */
    public static final int REQUEST_SIGN_EDIT = 2;

    public ScrollView scrollView;
    /**
     * Vertical scroll offset captured in onDestroyView. Because onCreate retains the instance, the
     * value outlives the view that produced it.
     */
    public int scrollPosition;
    /**
     * False only before the first onViewCreated on this instance. Every later view creation posts
     * a ScrollRunnable instead of starting at the top.
     */
    public boolean viewInitialized = false;
    /**
     * One listener shared by all six section edit icons, attached in onViewCreated only while the
     * report is not archived.
     */
    public final PanelClickListener sectionClickListener = new PanelClickListener(this, 0);
    public TextView clientNameView;
    public TextView addressTitleView;
    public TextView addressView;
    public View addressDivider;
    public TextView companyNameTitleView;
    public TextView companyNameView;
    public View companyDivider;
    public TextView contactPersonTitleView;
    public TextView contactPersonView;
    public View contactDivider;
    public TextView branchTitleView;
    public TextView branchView;
    public View branchDivider;
    public TextView phoneTitleView;
    public TextView phoneView;
    public View phoneDivider;
    public TextView mailTitleView;
    public TextView mailView;
    public View mailDivider;
    public TextView faxTitleView;
    public TextView faxView;
    public View faxDivider;
    public TextView taskNameTitleView;
    public TextView taskNameView;
    public TextView taskDateTitleView;
    public TextView taskDateView;
    public TextView assignmentNoTitleView;
    public TextView assignmentNoView;
    public TextView taskStateView;
    public TextView approachTotalTitleView;
    public TextView approachTotalView;
    public TextView operationsStartTitleView;
    public TextView operationsStartView;
    public TextView operationsTotalHoursTitleView;
    public TextView operationsTotalHoursView;
    public TextView operationsBreakTitleView;
    public TextView operationsBreakView;
    public View approachDivider;
    public View stateDivider1;
    public View stateDivider2;
    public View stateDivider3;
    public TextView noteTextView;
    public EditText authorEditText;
    public SwitchCompat ownerCheckBox;

    public Button contractorSignButton, clientSignButton;
    public ImageView contractorSignImage, clientSignImage;
    public TextView contractorSignText, clientSignText;

    /**
     * Despite its name, this checks the report tag (the client signature path) and the stored
     * contractor signature path. It also mutates the report: archived becomes true only when both
     * paths are non-empty, and it is reset to false as soon as either is empty. The device
     * snapshot is taken only on the false-to-true transition. Repeated calls on an archived report
     * therefore keep the first copy, even if the live device changes afterwards.
     */
    public boolean hasSignatureAndName() {
        // The empty-string default makes a missing preference count the same as an empty path, so
        // the report stays unarchived.
        if (TextUtils.isEmpty(reportProvider.getReport().tag) || TextUtils.isEmpty(PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", ""))) {
            reportProvider.getReport().archived = false;
            return false;
        } else {
            // Guards the snapshot so it is taken once per transition, not on every view creation.
            if (!reportProvider.getReport().archived) {
                reportProvider.getReport().archived = true;
                // Keep a frozen copy of the client data once the report is signed
                Session report = reportProvider.getReport();
                DeviceEntry device = reportProvider.getReport().device;
                // With no device attached, the report is still archived, but backupDevice is null,
                // so onViewCreated shows no client data for it.
                if (device == null) {
                    report.backupDevice = null;
                    return true;
                }
                // Copies the display fields one by one into a fresh entry. onViewCreated reads
                // this copy instead of report.device whenever the report is archived.
                DeviceEntry backup = new DeviceEntry(0);
                backup.deviceId = device.deviceId;
                backup.name = device.name;
                backup.room = device.room;
                backup.serial = device.serial;
                backup.version = device.version;
                backup.hostName = device.hostName;
                backup.macAddress = device.macAddress;
                backup.notes = device.notes;
                backup.vendor = device.vendor;
                backup.type = device.type;
                report.backupDevice = backup;
            }
            return true;
        }
    }

    /**
     * Each call builds a new divider because a View can have only one parent, and every list
     * section adds several. The result is a 1dp line inset by the activity horizontal margin on
     * both sides, with 10dp above and nothing below, drawn at 66% opacity.
     */
    public View createDivider() {
        View divider = new View(getActivity());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
        // Overrides the MATCH_PARENT height passed to the constructor, so the line is exactly 1dp
        // tall.
        params.height = ViewHelper.dpToPx(context.getResources(), 1);
        params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), ViewHelper.dpToPx(context.getResources(),
                10), context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), ViewHelper.dpToPx
                (context.getResources(), 0));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(context.getColor(R.color.rapport_report_divider));
        divider.setAlpha(0.66f);
        return divider;
    }

    /**
     * Appends one preview per entry to the notes block, in list order, all sharing the same params
     * object. An empty list adds nothing. The list must not be null, since the for-each would
     * throw, and context must be an Activity for the cast below.
     */
    public void addImagePreviews(LinearLayout.LayoutParams params, List<? extends FileEntry> fileEntries) {
        LinearLayout container = getView().findViewById(R.id.ll_notes_block);
        ImagePreviewFactory previewFactory = new ImagePreviewFactory(context, ((Activity)
                context).getLayoutInflater(), R.layout.rapport_layout_image_preview_classic);
        for (FileEntry fileEntry : fileEntries) {
            View preview = previewFactory.createView(fileEntry.path, container);
            preview.setLayoutParams(params);
            container.addView(preview);
        }
    }

    /**
     * With synced false, all six signature views are hidden. With synced true, each side shows its
     * button when its path is empty, or its image and caption when a path exists. The contractor
     * path comes from preferences and the client path from report.tag. The contractor caption uses
     * the frozen owner once archived and the preference name before that, falling back to the
     * label. The client caption is set only when the device has a display name; otherwise it keeps
     * whatever text it already holds.
     */
    public void updateSignatureViews(boolean synced) {
        if (synced) {
            String contractorSignaturePath = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", "");
            if (TextUtils.isEmpty(contractorSignaturePath)) {
                contractorSignButton.setVisibility(View.VISIBLE);
                contractorSignImage.setVisibility(View.GONE);
                contractorSignText.setVisibility(View.GONE);
            } else {
                contractorSignButton.setVisibility(View.GONE);
                contractorSignImage.setVisibility(View.VISIBLE);
                contractorSignImage.setImageURI(Uri.parse(contractorSignaturePath));
                contractorSignText.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(reportProvider.getReport().tag)) {
                clientSignButton.setVisibility(View.VISIBLE);
                clientSignImage.setVisibility(View.GONE);
                clientSignText.setVisibility(View.GONE);
            } else {
                clientSignButton.setVisibility(View.GONE);
                clientSignImage.setVisibility(View.VISIBLE);
                clientSignText.setVisibility(View.VISIBLE);
                clientSignImage.setImageURI(Uri.parse(reportProvider.getReport().tag));
            }

            String contractorName;
            // An archived report shows the name captured at signing, so later edits to the
            // preference name do not change a signed report.
            if (reportProvider.getReport().archived) {
                contractorName = reportProvider.getReport().owner;
            } else {
                contractorName = PreferenceConnector.readString(getActivity(), "KEY_REPORT_AUTHOR_NAME", "");
            }

            String signLabel = getString(R.string.contractor_signature_label);
            // A null or empty name falls back to the label.
            if (TextUtils.isEmpty(contractorName)) {
                contractorName = signLabel;
            }
            contractorSignText.setText(contractorName);

            // When there is no device or its display name is empty, the client caption is left
            // untouched rather than cleared.
            if (reportProvider.getReport() != null && reportProvider.getReport().device != null && !TextUtils.isEmpty(reportProvider.getReport().device.displayName())) {
                clientSignText.setText(reportProvider.getReport().device.displayName());
            }

        } else {
            contractorSignButton.setVisibility(View.GONE);
            clientSignButton.setVisibility(View.GONE);
            contractorSignImage.setVisibility(View.GONE);
            contractorSignText.setVisibility(View.GONE);
            clientSignImage.setVisibility(View.GONE);
            clientSignText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data are handled here. A cancelled result or missing data
        // for either request code falls through to the super call at the end.
        if (requestCode == REQUEST_SIGN_NEW && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra yields null, which hasSignatureAndName treats as unsigned.
            String tag = data.getStringExtra("extra_signature_path");
            reportProvider.getReport().tag = tag;

            // Archives the report, and freezes the device, only if a contractor signature is
            // already stored. Otherwise the client signature is kept but the report stays
            // editable.
            boolean archived = hasSignatureAndName();
            if (archived) {
                // Mirrors the archived branch of onViewCreated so the current view locks without
                // being rebuilt. This path also disables the checkbox, which onViewCreated covers
                // through its tag check.
                int[] editIconIds = new int[]{R.id.imageViewEditClient, R.id.imageViewEditTask, R.id.imageViewEditApproach, R.id.imageViewEditOperations, R
                        .id.imageViewEditMaterials, R.id.imageViewEditNotes};
                for (int iconId : editIconIds)
                    getView().findViewById(iconId).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.editText).setEnabled(false);
                getView().findViewById(R.id.checkBox).setEnabled(false);

            }
            // The owner name is taken from the author field on every successful client signing,
            // archived or not. updateSignatureViews reads it back as the caption once the report
            // is archived.
            reportProvider.getReport().owner = authorEditText.getText().toString();
            updateSignatureViews(true);


        } else if (requestCode == REQUEST_SIGN_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            // A null default, unlike the empty default used elsewhere, lets the deletion step
            // below skip the case where no earlier signature was stored.
            String userSignature = PreferenceConnector.readString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", null);

            String editedSignature = data.getStringExtra("extra_signature_path");

            // The returned path must name an existing file before it replaces the stored one.
            // Otherwise the preference is left as it was and only the views are refreshed.
            File editedSignatureFile = new File(editedSignature);

            if (editedSignatureFile.exists()) {
                // Remove the previous signature file when it was replaced
                if (!editedSignature.equals(userSignature)) {
                    if (userSignature != null) {
                        File userSignatureFile = new File(userSignature);
                        if (userSignatureFile.exists()) {
                            userSignatureFile.delete();
                        }
                    }
                }
                // Both updateSignatureViews and hasSignatureAndName read this key, so the new
                // signature takes effect on the next refresh or view creation.
                PreferenceConnector.writeString(getActivity(), "OWNER_SIGNATURE_IMAGE_PATH", editedSignature);

            }

            // Runs even when the returned file was missing, re-rendering with whatever path is
            // stored.
            updateSignatureViews(true);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only non-tablet layouts get the export menu, so onCreateOptionsMenu and the export
        // handler below run on phones only.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
        // The retained instance keeps scrollPosition and viewInitialized across activity
        // recreation, which the scroll restore in onViewCreated relies on.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the export action handled in onOptionsItemSelected.
        inflater.inflate(R.menu.rapport_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.rapport_layout_report_overview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // scrollView is assigned in onViewCreated. The offset is read here, before the view is
        // discarded, so a later onViewCreated on this retained instance can restore it.
        scrollPosition = scrollView.getScrollY();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the device is chosen further down. It sets report.archived and
        // backupDevice, which decide whether the live or the frozen device is displayed.
        boolean archived = hasSignatureAndName();

        // One heading color reused for every client title row below.
        int headerColor = this.context.getColor(R.color.rapport_report_overview_title_color);

        scrollView = view.findViewById(R.id.scrollView);
        clientNameView = view.findViewById(R.id.tv_client_name_prename);
        addressTitleView = view.findViewById(R.id.tv_address_title);
        addressTitleView.setText(R.string.address_label);
        addressTitleView.setTextColor(headerColor);
        addressView = view.findViewById(R.id.tv_addres_address);
        addressDivider = view.findViewById(R.id.dv_addres_address);
        companyNameTitleView = view.findViewById(R.id.tv_company_name_title);
        companyNameTitleView.setText(R.string.client_company_name_title);
        companyNameTitleView.setTextColor(headerColor);
        companyNameView = view.findViewById(R.id.tv_company_name);
        companyDivider = view.findViewById(R.id.dv_company_name);
        contactPersonTitleView = view.findViewById(R.id.tv_contact_person_title);
        contactPersonTitleView.setText(R.string.client_contact_person_title);
        contactPersonTitleView.setTextColor(headerColor);
        contactPersonView = view.findViewById(R.id.tv_contact_person);
        contactDivider = view.findViewById(R.id.dv_contact_person);
        branchTitleView = view.findViewById(R.id.tv_branch_title);
        branchTitleView.setText(R.string.client_branch_title);
        branchTitleView.setTextColor(headerColor);
        branchView = view.findViewById(R.id.tv_branch);
        branchDivider = view.findViewById(R.id.dv_branch);
        phoneTitleView = view.findViewById(R.id.tv_phone_title);
        phoneTitleView.setText(R.string.client_contact_phone_title);
        phoneTitleView.setTextColor(headerColor);
        phoneView = view.findViewById(R.id.tv_phone);
        phoneDivider = view.findViewById(R.id.dv_phone);
        mailTitleView = view.findViewById(R.id.tv_mail_title);
        mailTitleView.setText(R.string.client_contact_email_title);
        mailTitleView.setTextColor(headerColor);
        mailView = view.findViewById(R.id.tv_mail);
        mailDivider = view.findViewById(R.id.dv_mail);
        faxTitleView = view.findViewById(R.id.tv_fax_title);
        faxTitleView.setText(R.string.client_contact_fax_title);
        faxTitleView.setTextColor(headerColor);
        faxView = view.findViewById(R.id.tv_fax);
        faxDivider = view.findViewById(R.id.dv_fax);
        // The task section heading gets its text here, while the other task titles keep their
        // layout text.
        TextView taskSectionHeader = view.findViewById(R.id.textView2);
        taskSectionHeader.setText(R.string.task_section_header);
        taskNameTitleView = view.findViewById(R.id.tv_task_name_title);
        taskNameView = view.findViewById(R.id.tv_task_name);
        view.findViewById(R.id.dv_task_date);
        taskDateTitleView = view.findViewById(R.id.tv_task_date_title);
        taskDateView = view.findViewById(R.id.tv_task_date);
        view.findViewById(R.id.dv_assignment_no);
        assignmentNoTitleView = view.findViewById(R.id.tv_assignment_no_title);
        assignmentNoView = view.findViewById(R.id.tv_assignment_no);
        view.findViewById(R.id.dv_task_state);
        TextView taskStateTitleView = view.findViewById(R.id.tv_task_state_title);
        taskStateView = view.findViewById(R.id.tv_task_state);
        approachTotalTitleView = view.findViewById(R.id.tv_approach_total_title);
        approachTotalView = view.findViewById(R.id.tv_approach_total);
        approachDivider = view.findViewById(R.id.view_approach_divider);
        operationsStartTitleView = view.findViewById(R.id.tv_operations_start_work_title);
        operationsStartView = view.findViewById(R.id.tv_operations_start_work);
        stateDivider1 = view.findViewById(R.id.dv_task_state1);
        stateDivider2 = view.findViewById(R.id.dv_task_state2);
        stateDivider3 = view.findViewById(R.id.dv_task_state3);
        operationsTotalHoursTitleView = view.findViewById(R.id.tv_operations_total_hours_title);
        operationsTotalHoursView = view.findViewById(R.id.tv_operations_total_hours);
        operationsBreakTitleView = view.findViewById(R.id.tv_operations_break_time_title);
        operationsBreakView = view.findViewById(R.id.tv_operations_break_time);
        noteTextView = view.findViewById(R.id.tv_note_text);
        authorEditText = view.findViewById(R.id.editText);
        ownerCheckBox = view.findViewById(R.id.checkBox);

        contractorSignButton = view.findViewById(R.id.button_contractor_sign);
        clientSignButton = view.findViewById(R.id.button_client_sign);
        contractorSignImage = view.findViewById(R.id.contractor_sign_image);
        contractorSignText = view.findViewById(R.id.contractor_sign_text);
        clientSignImage = view.findViewById(R.id.client_sign_image);
        clientSignText = view.findViewById(R.id.client_sign_text);

        // Converts 10dp to pixels with rounding and adds it to the existing left padding. At
        // density 2.625, 10 × 2.625 + 0.5 = 26.75 truncates to 26px.
        float scale = getResources().getDisplayMetrics().density;
        ownerCheckBox.setPadding(ownerCheckBox.getPaddingLeft() + (int) (10.0f * scale + 0.5f), ownerCheckBox.getPaddingTop(), ownerCheckBox.getPaddingRight(),
                ownerCheckBox.getPaddingBottom());

        // Each sign button gets its own listener instance with a distinct code, separate from the
        // shared section listener.
        contractorSignButton.setOnClickListener(new PanelClickListener(this, 1));
        clientSignButton.setOnClickListener(new PanelClickListener(this, 2));

        // Label rows get 14dp left and top and 10dp right margins. Value rows below use the same
        // sides but no top margin, so each value sits directly under its label. One instance of
        // each is reused for many views.
        LinearLayout.LayoutParams labelParams =
                new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                        .LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(ViewHelper.dpToPx(this.context.getResources(), 14), ViewHelper.dpToPx(this.context
                .getResources(), 14), ViewHelper.dpToPx(this.context.getResources(), 10), ViewHelper.dpToPx(
                this.context.getResources(), 0));

        LinearLayout.LayoutParams valueParams =
                new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                        .LayoutParams.WRAP_CONTENT);
        valueParams.setMargins(ViewHelper.dpToPx(this.context.getResources(), 14), ViewHelper.dpToPx(this.context
                .getResources(), 0), ViewHelper.dpToPx(this.context.getResources(), 10), ViewHelper.dpToPx(
                this.context.getResources(), 0));

        // Image previews get only a 14dp top margin, separating them from the note text and from
        // each other.
        LinearLayout.LayoutParams previewParams =
                new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                        .LayoutParams.WRAP_CONTENT);
        previewParams.setMargins(ViewHelper.dpToPx(this.context.getResources(), 0), ViewHelper.dpToPx(this.context
                .getResources(), 14), ViewHelper.dpToPx(this.context.getResources(), 0), ViewHelper.dpToPx(
                this.context.getResources(), 0));



        Session report = reportProvider.getReport();
        final DeviceEntry device;
        // An archived report shows the snapshot taken at signing, so changes to the live device
        // after signing do not alter it.
        if (report.archived) {
            device = report.backupDevice;
        } else
            device = report.device;


        // With no device, the client rows are neither filled nor hidden and keep their layout
        // defaults.
        if (device != null) {
            clientNameView.setText(device.displayName());

            // Each client row follows one rule: a non-empty value fills the row, while null or ""
            // hides its title, value and divider. The mapping is macAddress to address, notes to
            // phone, vendor to mail, type to fax, hostName to branch, serial to company name and
            // version to contact person.
            if (device.macAddress != null && !device.macAddress.equals("")) {
                addressView.setText(device.macAddress);
            } else {
                addressTitleView.setVisibility(View.GONE);
                addressView.setVisibility(View.GONE);
                addressDivider.setVisibility(View.GONE);
            }

            if (device.notes != null && !device.notes.equals("")) {
                phoneView.setText(device.notes);
            } else {
                phoneTitleView.setVisibility(View.GONE);
                phoneView.setVisibility(View.GONE);
                phoneDivider.setVisibility(View.GONE);
            }

            if (device.vendor != null && !device.vendor.equals("")) {
                mailView.setText(device.vendor);
            } else {
                mailTitleView.setVisibility(View.GONE);
                mailView.setVisibility(View.GONE);
                mailDivider.setVisibility(View.GONE);
            }

            if (device.type != null && !device.type.equals("")) {
                faxView.setText(device.type);
            } else {
                faxTitleView.setVisibility(View.GONE);
                faxView.setVisibility(View.GONE);
                faxDivider.setVisibility(View.GONE);
            }

            if (device.hostName != null && !device.hostName.equals("")) {
                branchView.setText(device.hostName);
            } else {
                branchTitleView.setVisibility(View.GONE);
                branchView.setVisibility(View.GONE);
                branchDivider.setVisibility(View.GONE);
            }

            if (device.serial != null && !device.serial.equals("")) {
                companyNameView.setText(device.serial);
            } else {
                companyNameTitleView.setVisibility(View.GONE);
                companyNameView.setVisibility(View.GONE);
                companyDivider.setVisibility(View.GONE);
            }

            if (device.version != null && !device.version.equals("")) {
                contactPersonView.setText(device.version);
            } else {
                contactPersonTitleView.setVisibility(View.GONE);
                contactPersonView.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
            }
        }


        // The summary fills the task name row. Task rows have no divider to hide, unlike the
        // client rows.
        if (reportProvider.getReport().summary != null && !reportProvider.getReport().summary.equals("")) {
            taskNameView.setText(reportProvider.getReport().summary);
        } else {
            taskNameTitleView.setVisibility(View.GONE);
            taskNameView.setVisibility(View.GONE);
        }

        if (reportProvider.getReport().startDate != null) {
            // The day.month.four-digit-year pattern is built without an explicit Locale, so it
            // follows the device default for digits.
            taskDateView.setText(new SimpleDateFormat("dd.MM.yyyy").format(reportProvider.getReport().startDate));
        } else {
            taskDateTitleView.setVisibility(View.GONE);
            taskDateView.setVisibility(View.GONE);
        }

        // The report name fills the assignment number row.
        if (reportProvider.getReport().name != null && !reportProvider.getReport().name.equals("")) {
            assignmentNoView.setText(reportProvider.getReport().name);
        } else {
            assignmentNoTitleView.setVisibility(View.GONE);
            assignmentNoView.setVisibility(View.GONE);
        }

        // An active report is labelled open, and any inactive one complete.
        if (reportProvider.getReport().active) {
            taskStateView.setText(R.string.task_state_open_value);
        } else {
            taskStateView.setText(R.string.task_state_complete_value);
        }

        // The report's samples list holds the approach entries. Null and empty both hide the
        // approach total row.
        ArrayList<MeasurementValue> approaches = reportProvider.getReport().samples;

        if (approaches != null && !approaches.isEmpty()) {
            LinearLayout linearLayout = getView().findViewById(R.id.ll_approach_block);

            float totalDistance = 0.0f;
            long hours = 0, minutes = 0;

            for (MeasurementValue measurementValue : approaches) {

                TextView approachLabel, approachData;
                // Entries without a note are trips. They get a label and a bold time-and-distance
                // line, and they count toward the totals. Entries with a note show only that note
                // in large text and add nothing to the totals.
                if (TextUtils.isEmpty(measurementValue.note)) {
                    approachLabel = new TextView(getActivity());
                    approachLabel.setLayoutParams(labelParams);
                    approachLabel.setText(measurementValue.name);
                    approachLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    approachLabel.setTextColor(this.context.getColor(R.color.rapport_report_overview_title_color));
                    // Locale.ENGLISH keeps a dot as the decimal separator on every device, so 12.5
                    // prints as "12.50".
                    String distance = String.format(Locale.ENGLISH, "%.2f", new Object[]{measurementValue.value});
                    approachData = new TextView(getActivity());
                    approachData.setLayoutParams(valueParams);
                    String text = measurementValue.unit.toString() + " " + getResources().getString(R.string.abbrev_hour) + " > " + distance + " " +
                                  getResources().getString(R.string.kilometer_unit);
                    approachData.setText(text);
                    approachData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    approachData.setTypeface(null, Typeface.BOLD);
                    approachData.setTextColor(this.context.getColor(R.color.black));

                    // Hours and minutes accumulate separately and are normalised only once, when
                    // the total is formatted.
                    hours += measurementValue.unit.hours;
                    minutes += measurementValue.unit.minutes;
                    totalDistance += measurementValue.value;
                    linearLayout.addView(approachLabel);
                } else {
                    approachData = new TextView(getActivity());
                    approachData.setLayoutParams(labelParams);
                    approachData.setText(measurementValue.note);
                    approachData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                // Every entry of either kind is followed by a divider, which leaves one trailing
                // divider for the removal below.
                linearLayout.addView(approachData);
                linearLayout.addView(createDivider());
            }
            // Drop the divider after the last entry
            linearLayout.removeViewAt(linearLayout.getChildCount() - 1);

            // Carries whole hours out of the minute sum. For hours 1 and minutes 95, 1 + 95/60 = 2
            // and 95 % 60 = 35, giving "02:35".
            String hoursminutes = String.format("%02d:%02d", hours + minutes / 60, minutes % 60);

            // Uses the same format as each entry line: time, hour abbreviation, " > ", total
            // distance to two decimals, kilometre unit.
            String approachTotalText = hoursminutes + " " + getString(R.string.abbrev_hour) + " > " + String.format(Locale.ENGLISH, "%.2f", totalDistance) + " " + getString
                    (R.string.kilometer_unit);
            approachTotalView.setText(approachTotalText);

        } else {
            // Without approach entries, the total row and its divider are hidden, and the block
            // keeps only its layout content.
            approachTotalTitleView.setVisibility(View.GONE);
            approachTotalView.setVisibility(View.GONE);
            approachDivider.setVisibility(View.GONE);
        }

        // The report's attachments list holds the operation records. Null or empty hides every
        // operations row and all three state dividers.
        ArrayList<Record> records = reportProvider.getReport().attachments;

        if (records != null && !records.isEmpty()) {
            // The end date is shown as an HH:mm time in the work-start row, which is hidden with
            // its divider when the date is absent.
            if (reportProvider.getReport().endDate != null) {
                operationsStartView.setVisibility(View.VISIBLE);
                operationsStartTitleView.setVisibility(View.VISIBLE);
                stateDivider1.setVisibility(View.VISIBLE);
                operationsStartView.setText(new SimpleDateFormat("HH:mm").format(reportProvider.getReport().endDate));
            } else {
                operationsStartView.setVisibility(View.GONE);
                operationsStartTitleView.setVisibility(View.GONE);
                stateDivider1.setVisibility(View.GONE);
            }

            LinearLayout linearLayout = getView().findViewById(R.id.ll_operations_block);

            long timeOverall = 0;

            for (Record record : records) {
                // Inflating with a null parent means the root's layout_ attributes from the XML
                // are not applied, so the row takes LinearLayout defaults when added.
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rapport_overview_item_operation, null);
                TextView operationTitle = layout.findViewById(R.id.textViewOperationTitle);
                TextView duration = layout.findViewById(R.id.textViewOperationTime);
                TextView description = layout.findViewById(R.id.textViewDescription);
                TextView expand = layout.findViewById(R.id.textViewExpand);

                operationTitle.setText(record.title);
                duration.setText(record.unit.toString() + " " + getString(R.string.abbrev_hour));
                duration.setTypeface(null, Typeface.BOLD);
                duration.setTextColor(this.context.getColor(R.color.black));

                // Builds an HTML description: the note, then an extra break if items follow, then
                // each item as a grey value line over a black label line. Items are separated by
                // breaks. A note "N" with one item (value V, label L) yields N<br/><br/><font
                // color=#a5a6a7>V</font><br/><font color=#000000>L</font>.
                StringBuilder sb = new StringBuilder();
                boolean details = false;
                if (!TextUtils.isEmpty(record.note)) {
                    sb.append(record.note);
                    details = true;
                }
                if (details && (record.items != null && !record.items.isEmpty())) {
                    sb.append("<br/>");
                }
                for (int i = 0; i < (record.items != null ? record.items.size() : 0); i++) {
                    LabelPair entry = record.items.get(i);
                    sb.append("<br/>");
                    sb.append("<font color=#a5a6a7>");
                    sb.append(entry.value);
                    sb.append("</font><br/>");
                    sb.append("<font color=#000000>");
                    sb.append(entry.label);
                    sb.append("</font>");
                    if (i < record.items.size() - 1)
                        sb.append("<br/>");
                    details = true;
                }
                // Only rows with a note or items get the expand toggle. Rows with neither hide it,
                // and their description keeps the layout text.
                if (details) {
                    description.setText(AndroidUtils.fromHtml(sb.toString()));
                    ExpandToggleListener toggleListener = new ExpandToggleListener(this, description, expand);
                    expand.setOnClickListener(toggleListener);
                } else {
                    expand.setVisibility(View.GONE);
                }

                linearLayout.addView(layout);
                linearLayout.addView(createDivider());

                // Sums each record's duration in minutes, so 1h 20m adds 80.
                timeOverall += (record.unit.hours * 60 + record.unit.minutes);
            }
            // Working time excludes the break
            timeOverall -= (reportProvider.getReport().unit.hours * 60 + reportProvider.getReport().unit.minutes);
            // Clamps when the break exceeds the summed work. For example, 30 minutes of records
            // and a 45-minute break give -15, shown as "00:00".
            if (timeOverall < 0) {
                timeOverall = 0;
            }
            // Splits total minutes into hours and minutes, so 135 becomes "02:15" followed by the
            // hour abbreviation.
            String hoursminutes = String.format("%02d", timeOverall / 60) + ":" + String.format("%02d", timeOverall % 60) + " " + getResources()
                    .getString(R.string.abbrev_hour);
            operationsTotalHoursView.setText(hoursminutes);

            // Prints the break's hour and minute fields as stored, without normalising. A minutes
            // value of 60 or more would appear unchanged.
            String pause = String.format("%02d", reportProvider.getReport().unit.hours) + ":" + String.format("%02d", reportProvider.getReport().unit.minutes) + " " +
                           getResources().getString(R.string.abbrev_hour);
            operationsBreakView.setText(pause);
        } else {
            operationsStartTitleView.setVisibility(View.GONE);
            operationsStartView.setVisibility(View.GONE);
            operationsTotalHoursTitleView.setVisibility(View.GONE);
            operationsTotalHoursView.setVisibility(View.GONE);
            operationsBreakTitleView.setVisibility(View.GONE);
            operationsBreakView.setVisibility(View.GONE);
            stateDivider1.setVisibility(View.GONE);
            stateDivider2.setVisibility(View.GONE);
            stateDivider3.setVisibility(View.GONE);
        }

        // The report's records list holds the materials. With null or empty, the block is left as
        // laid out.
        ArrayList<Sample> samples = reportProvider.getReport().records;

        if (samples != null && !samples.isEmpty()) {
            LinearLayout linearLayout = getView().findViewById(R.id.ll_materials_block);
            for (Sample sample : samples) {
                // Puts a divider only between materials. If the block starts with zero or one
                // child, the first material gets no leading divider and each later one does.
                if (linearLayout.getChildCount() > 1) {
                    linearLayout.addView(createDivider());
                }

                TextView materialLabel = new TextView(getActivity());
                materialLabel.setLayoutParams(labelParams);
                materialLabel.setTextColor(this.context.getColor(R.color.rapport_report_overview_title_color));
                materialLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                materialLabel.setText(sample.label);

                TextView materialData = new TextView(getActivity());
                materialData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // "%.02f" prints two decimals with a dot, so 3 becomes "3.00" before the unit is
                // appended.
                materialData.setText(String.format(Locale.ENGLISH, "%.02f", sample.value) + " " + sample.unit);
                materialData.setLayoutParams(valueParams);
                materialData.setTypeface(null, Typeface.BOLD);
                materialData.setTextColor(this.context.getColor(R.color.black));
                linearLayout.addView(materialLabel);
                linearLayout.addView(materialData);
            }
        }

        // The report location is shown as the note text and is hidden when null or empty.
        if (reportProvider.getReport().location != null && !reportProvider.getReport().location.equals("")) {
            noteTextView.setText(reportProvider.getReport().location);
        } else {
            noteTextView.setVisibility(View.GONE);
        }

        // Note files come first, then photos, all appended below the existing content of the notes
        // block.
        addImagePreviews(previewParams, reportProvider.getReport().notes);
        addImagePreviews(previewParams, reportProvider.getReport().photos);


        // Once archived, the author field shows the name frozen at signing; before that, it shows
        // the preference name.
        if (archived) {
            authorEditText.setText(reportProvider.getReport().owner);
        } else {
            String authorName = PreferenceConnector.readString(getActivity(), "KEY_REPORT_AUTHOR_NAME", "");
            authorEditText.setText(authorName);
        }
        // Attached after setText, so filling the field here does not reach the watcher.
        authorEditText.addTextChangedListener(new FieldTextWatcher(18, this));


        // A client signature locks the checkbox in the checked state. Otherwise it mirrors synced,
        // and the listener is attached only after setChecked, so the initial state does not fire
        // the handler.
        if (!TextUtils.isEmpty(reportProvider.getReport().tag)) {
            ownerCheckBox.setChecked(true);
            ownerCheckBox.setEnabled(false);
        } else {
            ownerCheckBox.setChecked(reportProvider.getReport().synced);
            ownerCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(10, this));
        }

        // The signature area is shown only for synced reports. The checkbox handler is the path by
        // which that state can change.
        updateSignatureViews(reportProvider.getReport().synced);

        // Restore the scroll position when the view is recreated
        if (!viewInitialized) {
            viewInitialized = true;
        } else {
            // Posting defers the scroll until the queued message runs, after the new view has been
            // laid out and has content to scroll.
            scrollView.post(new ScrollRunnable(this, 0));
        }

        // Archived reports hide the six edit icons with INVISIBLE, so they keep their space, and
        // disable the author field. Unarchived reports route every icon to the shared section
        // listener. The checkbox is handled separately above.
        int[] editIconIds = new int[]{R.id.imageViewEditClient, R.id.imageViewEditTask, R.id.imageViewEditApproach, R.id.imageViewEditOperations, R.id
                .imageViewEditMaterials, R.id.imageViewEditNotes};
        if (archived) {
            for (int iconId : editIconIds)
                getView().findViewById(iconId).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.editText).setEnabled(false);
        } else {
            for (int iconId : editIconIds)
                getView().findViewById(iconId).setOnClickListener(sectionClickListener);
            getView().findViewById(R.id.editText).setEnabled(true);
        }

    }

    @Override
    public int getTitleResId() {
        // The title resource switches between the tablet and phone layouts.
        if (BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_tile_label;
        } else {
            return R.string.overview_title;
        }
    }

    @Override
    public void showPanel(ReportPanelFragment fragment, int resource) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ReportOverviewActivity) {
            if (!BottomPanelActivity.tabletSize) {
                ReportUtils.showFragment((ReportOverviewActivity) activity, fragment, getString(resource), R.id.rapport_container);
            } else {
                ReportUtils.showFragment((ReportOverviewActivity) activity, fragment, getString(resource), R.id.rightContainerRapport);
            }
        } else {
            super.showPanel(fragment, resource);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The report is written through ReportStore before ExportDataActivity starts, and only the
        // report id travels in the intent. The host must be a ReportOverviewActivity for the cast.
        // The item counts as handled even when no activity is attached.
        if (item.getItemId() == R.id.rapport_action_export) {
            if (getActivity() != null) {
                ReportOverviewActivity activity = ((ReportOverviewActivity) getActivity());
                new ReportStore(activity).updateReport(ReportOverviewActivity.currentReport);
                Intent i = new Intent(getActivity(), ExportDataActivity.class);
                i.putExtra("report_id", reportProvider.getReport().id);
                startActivity(i);
            }
            return true;


        }
        // Every other menu item goes to the base fragment.
        return super.onOptionsItemSelected(item);
    }
}
