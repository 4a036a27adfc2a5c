/*
 * One click listener serves many screens. Each instance pairs an integer action selector with a
 * target object, and onClick switches on the selector, casts the target to the type that branch
 * expects, and forwards the click to it. Most branches make a single delegating call, or open a
 * bottom sheet or chooser dialog built from a fixed list of string resources. Branch 2 does the
 * heavy work: it saves whichever preset or company-settings fragment is showing in the tablet
 * settings pane, writing either to the report SQLite database or to preferences. The caller must
 * pair selector and target correctly, because a mismatched target only fails with
 * ClassCastException when the view is clicked.
 */
package de.veldalin.bosch.toolbox2.rapport.activity.support;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.rapport.SignatureFragment;

import app.report.ReportUtils;

import app.common.PermissionUtils;

import dialogs.ChooserDialog;
import dialogs.BottomSheetDialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.DetailsBottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.MainBottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.TextButtonBottomBarView;
import de.veldalin.bosch.toolbox2.browser.BrowserView;
import de.veldalin.bosch.toolbox2.constructiondocuments.ParticipantsScreen;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.settings.ReportSettings;
import de.veldalin.bosch.toolbox2.rapport.activity.ClientReportActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.CreateSignatureActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.help.CreateReportHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportTutorialActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

import app.projectui.PercentHolder;
import app.projectui.ContactPickerListener;

import app.adapters.TimePickerDialog2;

import java.io.File;

import app.rapport2.RapportOperationAdapter;

import app.address.ProjectSettingsHintListener;
import app.address.ProjectSettingsFragment;
import app.address.ReportSettingsFragment;

import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import database.ReportStore;

import app.rapport3.RapportReportListFragment;
import app.rapport3.EditClientFragment;
import app.rapport3.MaterialEditFragment;
import app.rapport3.OperationEditFragment;
import app.rapport3.AddApproachFragment;
import app.rapport3.CompanyDataFragment;
import app.rapport3.CompanyLogoFragment;
import app.rapport3.ApproachListFragment;
import app.rapport3.MaterialListFragment2;
import app.rapport3.EmailStandardFragment;

import model.MaterialEntry;
import model.OperationEntry;

import records.EntryRecord;

import app.ui.datepicker.ExportBottomSheet;

/**
 * Holds no state beyond the two final fields, so one instance can be attached to several views and
 * branch on the clicked view's id where a case needs it.
 */
public final class ActionClickListener implements android.view.View.OnClickListener {
   /**
    * Selects the switch branch. Values 0 through 24 have their own cases, and any other value
    * reaches the default signature-preview branch.
    */
   public final int actionId;
   /**
    * Object the chosen branch acts on. Its runtime type must match that branch, e.g. actionId 7
    * needs a BrowserView and actionId 12 a CreateSignatureActivity.
    */
   public final Object target;

   /**
    * Stores both values unchecked. A wrong selector or target surfaces only at click time.
    */
   public ActionClickListener(int actionId, Object target) {
      this.actionId = actionId;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int action = this.actionId;
      // Written as the parent id for newly inserted material and operation presets in branch 2. It
      // is boxed as Long so that ContentValues.put(String, Long) is the overload chosen.
      Long noParentId = 0L;
      switch(action) {
      case 0:
         // A single listener may sit on all three panel buttons, so the clicked view id picks the
         // request. Any other id does nothing.
         BottomPanelActivity panelActivity = (BottomPanelActivity)this.target;
         int panelButtonId = view.getId();
         if(panelButtonId == R.id.buttonExport) {
            panelActivity.requestExport();
         } else if(panelButtonId == R.id.buttonSettings) {
            panelActivity.requestSettings();
         } else if(panelButtonId == R.id.buttonNewReport) {
            panelActivity.requestNewReport();
         }

         return;
      case 1:
         TabletRapportTutorialActivity.onStartDirectlyClicked((TabletRapportTutorialActivity)this.target);
         return;
      case 2:
         TabletSettingsActivity settingsActivity = (TabletSettingsActivity)this.target;
         // The left pane button closes the current fragment, the right button saves it, and any
         // other view id leaves the settings untouched.
         if((view.getId() != R.id.containerSettingsTwoLeftButton)) {
            if((view.getId() == R.id.containerSettingsTwoRightButton)) {
               // Saves whatever settings fragment is shown in the right pane.
               Fragment rightFragment = settingsActivity.getSupportFragmentManager().findFragmentById(R.id.rightSettingsContainerRapport);
               // A material preset needs both title and unit. The title is checked first, so if
               // both are empty only the title field gets highlighted. invalidField remembers
               // which field to mark red after the branch.
               if((rightFragment != null) && ((rightFragment instanceof MaterialEditFragment))) {
                  MaterialEditFragment materialFragment = (MaterialEditFragment)rightFragment;
                  String materialTitle = materialFragment.materialInput.getText().toString();
                  String materialUnit = materialFragment.unitInput.getText().toString();
                  TextView invalidField;
                  if(TextUtils.isEmpty(materialTitle)) {
                     invalidField = materialFragment.materialInput;
                     materialFragment.showMessage(materialFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "fail_data");
                  } else if(TextUtils.isEmpty(materialUnit)) {
                     invalidField = materialFragment.unitInput;
                     materialFragment.showMessage(materialFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "fail_data");
                  } else {
                     FragmentActivity materialActivity = materialFragment.getActivity();
                     // The helper is opened with version 1. A readable handle is requested and
                     // discarded, and all writes go through the writable handle obtained next.
                     SQLiteOpenHelper materialDbHelper = new RapportDBHelper(materialActivity, "report_database.db", null, 1);
                     materialDbHelper.getReadableDatabase();
                     SQLiteDatabase materialDb = materialDbHelper.getWritableDatabase();
                     MaterialEntry material = materialFragment.material;
                     // A null material means the fragment is creating a new preset, which is
                     // inserted with parent 0. Otherwise the existing row is updated in place,
                     // e.g. material id 42 gives the where clause "id = 42".
                     if(material == null) {
                        ContentValues newMaterialValues = new ContentValues();
                        newMaterialValues.put("materialTitle", materialTitle);
                        newMaterialValues.put("materialUnit", materialUnit);
                        newMaterialValues.put("parentMaterialId", noParentId);
                        materialDb.insert("pre_saved_materials", (String)null, newMaterialValues);
                     } else {
                        material.title = materialTitle;
                        material.unit = materialUnit;
                        // Values for the update come from ReportStore with the edited title and
                        // unit already applied; the id is added explicitly afterwards.
                        ContentValues materialValues = ReportStore.presetMaterialValues(material);
                        long materialId = material.id;
                        materialValues.put("id", Long.valueOf(materialId));
                        materialDb.update("pre_saved_materials", materialValues, ("id = " + materialId), (String[])null);
                     }

                     // The helper is closed after the single insert or update, so each save opens
                     // and closes its own connection.
                     materialDbHelper.close();

                     // On tablets both pane buttons are hidden and the pane title reset.
                     // Hidden with INVISIBLE, so the buttons keep their layout space.
                     if(BottomPanelActivity.tabletSize) {
                        TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
                        TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);
                        TabletSettingsActivity.twoTitle.setText(materialFragment.getResources().getString(R.string.material_and_equipment_presets_title));
                     }

                     // After a successful save the edit fragment is popped. invalidField is set to
                     // null so the highlight step below is skipped.
                     materialFragment.popBackStack();
                     invalidField = null;
                  }

                  // Highlights the failing field by turning its hint text red and tinting its
                  // background red.
                  if((invalidField != null)) {
                     invalidField.setHintTextColor(materialFragment.getActivity().getColor(R.color.colorPrimaryRed));
                     ReportUtils.tintBackground(materialFragment.getActivity().getColor(R.color.colorPrimaryRed), invalidField);
                  }
               }

               // An operation preset needs only a title. An update keeps the operation's existing
               // parentId, while an insert uses parent 0.
               if((rightFragment != null) && ((rightFragment instanceof OperationEditFragment))) {
                  OperationEditFragment operationFragment = (OperationEditFragment)rightFragment;
                  String operationTitle = operationFragment.operationInput.getText().toString();
                  if(TextUtils.isEmpty(operationTitle)) {
                     operationFragment.showMessage(operationFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "fail_data");
                     operationFragment.operationInput.setHintTextColor(operationFragment.getActivity().getColor(R.color.colorPrimaryRed));
                     EditText operationInput = operationFragment.operationInput;
                     ReportUtils.tintBackground(operationFragment.getActivity().getColor(R.color.colorPrimaryRed), operationInput);
                  } else {
                     FragmentActivity operationActivity = operationFragment.getActivity();
                     SQLiteOpenHelper operationDbHelper = new RapportDBHelper(operationActivity, "report_database.db", null, 1);
                     operationDbHelper.getReadableDatabase();
                     SQLiteDatabase operationDb = operationDbHelper.getWritableDatabase();
                     OperationEntry operation = operationFragment.operation;
                     if(operation == null) {
                        ContentValues newOperationValues = new ContentValues();
                        newOperationValues.put("operationTitle", operationTitle);
                        newOperationValues.put("parentOperationId", noParentId);
                        operationDb.insert("pre_saved_operations", (String)null, newOperationValues);
                     } else {
                        operation.title = operationTitle;
                        ContentValues operationValues = new ContentValues();
                        operationValues.put("operationTitle", operation.title);
                        operationValues.put("parentOperationId", Long.valueOf(operation.parentId));
                        long operationId = operation.id;
                        operationValues.put("id", Long.valueOf(operationId));
                        operationDb.update("pre_saved_operations", operationValues, ("id = " + operationId), (String[])null);
                     }

                     operationDbHelper.close();

                     if(BottomPanelActivity.tabletSize) {
                        TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
                        TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);
                        TabletSettingsActivity.twoTitle.setText(operationFragment.getResources().getString(R.string.operations_presets_title));
                     }

                     operationFragment.popBackStack();
                  }
               }

               // Only the company name is required. The six other fields are written to
               // preferences even when empty, which overwrites earlier values with empty strings.
               if((rightFragment != null) && ((rightFragment instanceof CompanyDataFragment))) {
                  CompanyDataFragment companyFragment = (CompanyDataFragment)rightFragment;
                  String companyName = companyFragment.companyNameField.getText().toString();
                  String additionalInfo = companyFragment.additionalInfoField.getText().toString();
                  if(TextUtils.isEmpty(companyName)) {
                     companyFragment.showMessage(companyFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_name");
                     companyFragment.companyNameField.setHintTextColor(companyFragment.getResources().getColor(R.color.colorPrimaryRed));
                     EditText companyNameField = companyFragment.companyNameField;
                     ReportUtils.tintBackground(companyFragment.getResources().getColor(R.color.colorPrimaryRed), companyNameField);
                  } else {
                     FragmentActivity companyActivity = companyFragment.getActivity();
                     PreferenceConnector.writeString(companyActivity, "KEY_COMPANY_NAME", companyName);
                     PreferenceConnector.writeString(companyActivity, "KEY_ADDITIONAL_INFO", additionalInfo);
                     PreferenceConnector.writeString(companyActivity, "KEY_ADDRESS", companyFragment.addressField.getText().toString());
                     PreferenceConnector.writeString(companyActivity, "KEY_PHONE_NUMBER", companyFragment.phoneField.getText().toString());
                     PreferenceConnector.writeString(companyActivity, "KEY_EMAIL_ADDRESS", companyFragment.emailField.getText().toString());
                     PreferenceConnector.writeString(companyActivity, "KEY_FAX", companyFragment.faxField.getText().toString());
                     PreferenceConnector.writeString(companyActivity, "KEY_WEBSITE", companyFragment.websiteField.getText().toString());
                     // The fragment is popped only on tablets, so on other sizes the company form
                     // stays open after saving. Unlike the preset branches, the pane title is not
                     // reset here.
                     if(BottomPanelActivity.tabletSize) {
                        TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
                        TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);
                        companyFragment.popBackStack();
                     }
                  }
               }

               // The logo branch runs without any validation. It hides the pane buttons and clears
               // the title, then persists and pops the fragment whatever the device size.
               if((rightFragment != null) && ((rightFragment instanceof CompanyLogoFragment))) {
                  CompanyLogoFragment logoFragment = (CompanyLogoFragment)rightFragment;
                  if(BottomPanelActivity.tabletSize) {
                     TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
                     TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);
                     TabletSettingsActivity.twoTitle.setText("");
                  }

                  // logoChanged is set by the delete button in branch 20. The stored file is
                  // removed only on save, so discarding the screen without saving keeps the old
                  // logo.
                  if(logoFragment.hasLogoFile() && logoFragment.logoChanged) {
                     boolean logoDeleted = logoFragment.logoFile.delete();
                     PreferenceConnector.writeString(logoFragment.getActivity(), "KEY_COMPANY_LOGO", (String)null);
                     // The file reference and the KEY_COMPANY_LOGO preference are cleared before
                     // saveLogo runs, so saveLogo sees no existing logo file.
                     logoFragment.logoFile = null;
                     if(logoDeleted) {
                        Timber.d("Logo File deleted successfully.");
                     }
                  }

                  logoFragment.saveLogo();
                  logoFragment.popBackStack();
               }

               // Signature saving is delegated entirely to the fragment, with false as its
               // argument.
               if((rightFragment != null) && ((rightFragment instanceof SignatureFragment))) {
                  ((SignatureFragment)rightFragment).saveSignature(false);
               }

               // The standard email text must be non-empty. Unlike the other forms, a failure
               // shows only the message and does not highlight the field.
               if((rightFragment != null) && ((rightFragment instanceof EmailStandardFragment))) {
                  EmailStandardFragment emailFragment = (EmailStandardFragment)rightFragment;
                  String standardEmail = emailFragment.standardEmailField.getText().toString();
                  if(TextUtils.isEmpty(standardEmail)) {
                     emailFragment.showMessage(emailFragment.getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_standard_text");
                  } else {
                     Context emailContext = emailFragment.getContext();
                     PreferenceConnector.writeString(emailContext, "KEY_STANDARD_EMAIL", standardEmail);
                     // As with company data, the email fragment is popped only on tablets.
                     if(BottomPanelActivity.tabletSize) {
                        TabletSettingsActivity.twoLeftButton.setVisibility(View.INVISIBLE);
                        TabletSettingsActivity.twoRightButton.setVisibility(View.INVISIBLE);
                        emailFragment.popBackStack();
                     }
                  }
               }
            }

            return;
         }

         // Left pane button: the activity decides which fragment closes.
         settingsActivity.closeCurrentFragment();
         return;
      case 3:
         ((ExportBottomSheet)this.target).closeWithCallback();
         return;
      case 4:
         // Branches 4 to 6 hand the clicked view to static dispatchers on the bottom bar widgets,
         // which receive the clicked view along with the widget.
         DetailsBottomBarView.dispatchClick((DetailsBottomBarView)this.target, view);
         return;
      case 5:
         MainBottomBarView.dispatchClick((MainBottomBarView)this.target, view);
         return;
      case 6:
         TextButtonBottomBarView.dispatchClick((TextButtonBottomBarView)this.target, view);
         return;
      case 7:
         BrowserView browserView = (BrowserView)this.target;
         // Reloads the last URL the browser view recorded into its WebView.
         browserView.webView.loadUrl(browserView.lastUrl);
         return;
      case 8:
         ParticipantsScreen participantsScreen = (ParticipantsScreen)this.target;
         // Skips the dialog while the activity is finishing, so no fragment is shown on a screen
         // that is going away.
         if(!(participantsScreen.isFinishing())) {
            // The chooser offers two sources, address book or manual input, and the
            // ContactPickerListener, built with the screen and mode 1, receives the choice.
            ContactPickerListener contactListener = new ContactPickerListener(participantsScreen, 1);
            ChooserDialog.newInstance(R.string.select_contact, new int[]{R.string.from_address_book, R.string.manual_input}, contactListener).show(participantsScreen.getSupportFragmentManager(), "new_contact");
         }

         return;
      case 9:
         FragmentActivity projectDetails = (ProjectDetails)this.target;
         // Branches 9, 10, 11 and 15 show the same bottom sheet tag with different option lists.
         // Each pairs the sheet with a PercentHolder built from a distinct integer (1, 2, 11 and
         // 13) and the host activity.
         BottomSheetDialog.newInstance(new int[]{R.string.edit, R.string.new_report, R.string.reports_archive, R.string.export_button}, new PercentHolder(1, projectDetails)).show(projectDetails.getSupportFragmentManager(), "bottom_sheet_fragment");
         return;
      case 10:
         FragmentActivity reportDetails = (ReportDetails)this.target;
         BottomSheetDialog.newInstance(new int[]{R.string.edit, R.string.export_button}, new PercentHolder(2, reportDetails)).show(reportDetails.getSupportFragmentManager(), "bottom_sheet_fragment");
         return;
      case 11:
         FragmentActivity clientReportActivity = (ClientReportActivity)this.target;
         BottomSheetDialog.newInstance(new int[]{R.string.new_report_button_bar, R.string.export_button}, new PercentHolder(11, clientReportActivity)).show(clientReportActivity.getSupportFragmentManager(), "bottom_sheet_fragment");
         return;
      case 12:
         ((CreateSignatureActivity)this.target).signatureView.clear();
         return;
      case 13:
         Activity helpActivity = (CreateReportHelpActivity)this.target;
         // Closes the help screen and returns to whatever launched it.
         helpActivity.finish();
         return;
      case 14:
         ((RapportOperationAdapter)this.target).changeListener.onChanged();
         return;
      case 15:
         FragmentActivity projectSettings = (FragmentActivity)this.target;
         PercentHolder projectSettingsListener = new PercentHolder(13, projectSettings);
         int[] additionOptions = {R.string.new_basic_information, R.string.new_category};
         BottomSheetDialog additionSheet = BottomSheetDialog.newInstance(additionOptions, projectSettingsListener);
         additionSheet.show(projectSettings.getSupportFragmentManager(), "bottom_sheet_fragment");
         return;
      case 16:
         ReportSettings reportSettings = (ReportSettings)this.target;
         // Tags the clicked view with the table of the first list item before calling
         // onNewFieldClicked, which receives that tagged view. The list must hold at least one
         // EntryRecord.
         view.setTag(((EntryRecord)reportSettings.infoItemsList.getAdapter().getItem(0)).table);
         reportSettings.onNewFieldClicked(view);
         return;
      case 17:
         ProjectSettingsFragment projectSettingsFragment = (ProjectSettingsFragment)this.target;
         ProjectSettingsHintListener hintListener = new ProjectSettingsHintListener(projectSettingsFragment);
         // Same two options as branch 15, but shown through the parent fragment manager because
         // the target is a fragment rather than an activity.
         BottomSheetDialog.newInstance(new int[]{R.string.new_basic_information, R.string.new_category}, hintListener).show(projectSettingsFragment.getParentFragmentManager(), "bottom_sheet_fragment");
         return;
      case 18:
         ReportSettingsFragment reportSettingsFragment = (ReportSettingsFragment)this.target;
         // Mirrors branch 16 for the fragment variant, with the same non-empty list requirement.
         view.setTag(((EntryRecord)reportSettingsFragment.itemsList.getAdapter().getItem(0)).table);
         reportSettingsFragment.onNewFieldClicked(view);
         return;
      case 19:
         AddApproachFragment approachFragment = (AddApproachFragment)this.target;
         // Opens a time picker starting at 0 and 0 in the child fragment manager, with the
         // approach fragment passed as an argument.
         new TimePickerDialog2(approachFragment.getActivity(), approachFragment, 0, 0).show(approachFragment.getChildFragmentManager(), "time_picker_dlg");
         return;
      case 20:
         CompanyLogoFragment logoOptionsFragment = (CompanyLogoFragment)this.target;
         // An unsaved bitmap is dropped first. Only when there is none and a saved file exists is
         // the file marked changed, and that file is deleted later by the right-button save in
         // branch 2.
         if((view.getId() == R.id.buttonDelete)) {
            if((logoOptionsFragment.logoBitmap != null)) {
               logoOptionsFragment.logoBitmap = null;
               logoOptionsFragment.resetLogoView();
            } else if(logoOptionsFragment.hasLogoFile()) {
               logoOptionsFragment.logoChanged = true;
               logoOptionsFragment.resetLogoView();
            }
         } else if((view.getId() == R.id.buttonGalleryLogo)) {
            // The gallery and web link buttons differ only in the source index passed, 0 or 1.
            logoOptionsFragment.showLogoSourceOptions(0);
         } else if((view.getId() == R.id.buttonWeblinkLogo)) {
            logoOptionsFragment.showLogoSourceOptions(1);
         }

         return;
      case 21:
         ((ApproachListFragment)this.target).showAddApproachAlt();
         return;
      case 22:
         ((MaterialListFragment2)this.target).showAddMaterialConsumption();
         return;
      case 23:
         ((RapportReportListFragment)this.target).showAddOperation();
         return;
      case 24:
         EditClientFragment editClientFragment = (EditClientFragment)this.target;
         // With location permission already granted the location is requested at once. Otherwise
         // the fragment's launcher asks for the location permissions.
         if(PermissionUtils.hasLocationPermission((Activity)editClientFragment.context)) {
            editClientFragment.requestLocation();
         } else {
            editClientFragment.permissionLauncher.launch(PermissionUtils.getLocationPermissions());
         }

         return;
      default:
         // Any actionId not matched above lands here, so the target must be a signature fragment
         // from the rapport3 package.
         app.rapport3.SignatureFragment previewFragment = (app.rapport3.SignatureFragment)this.target;
         // Does nothing unless a signature exists and the fragment is still attached, since the
         // content URI needs a context.
         if(previewFragment.hasSignature() && previewFragment.getActivity() != null) {
            String imagePath = previewFragment.signaturePath;
            Context previewContext = previewFragment.getActivity();
            // The file is exposed through FileProvider with the authority formed from the package
            // name plus ".provider", so that authority must match the declared provider.
            Uri imageUri = FileProvider.getUriForFile(previewContext, previewContext.getPackageName() + ".provider", new File(imagePath));
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            // Lets the viewing app read the shared content URI.
            viewIntent.addFlags(1);
            viewIntent.setDataAndType(imageUri, "image/*");
            previewFragment.startActivity(viewIntent);
         }

         return;
      }
   }
}
