package app.address;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Iterator;

import app.data.AttributeType;
import app.data.DatabaseHelper;
import app.report.ReportUtils;
import app.util.AppUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;

/**
 * Action 0 validates and saves the project with all its field values. Any other action only calls
 * applyTitle.
 */
public final class ProjectSaveClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ProjectEditFragment projectEditFragment = this.owner;
                String projectName = projectEditFragment.nameText.getText().toString();
                // An empty name marks the field red and saves nothing.
                if (projectName.length() <= 0) {
                    projectEditFragment.nameText.requestFocus();
                    projectEditFragment.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    projectEditFragment.nameText.setHintTextColor(projectEditFragment.getActivity().getColor(R.color.colorPrimaryRed));
                    ReportUtils.tintBackground(projectEditFragment.getActivity().getColor(R.color.colorPrimaryRed), projectEditFragment.nameText);
                } else {
                    ContentValues contentValues = new ContentValues(2);
                    contentValues.put("name", projectName);
                    if (projectEditFragment.previousPhotoPath != null) {
                        contentValues.put("photo", projectEditFragment.previousPhotoPath);
                    }
                    if (projectEditFragment.isEditMode) {
                        // photoPath is deleted only when the update changed a row and both paths
                        // are set.
                        if (projectEditFragment.database.update("Project", contentValues, "_id =?", new String[]{Long.toString(projectEditFragment.projectId)}) > 0 && projectEditFragment.photoPath != null && projectEditFragment.previousPhotoPath != null) {
                            AppUtils.deleteFile(projectEditFragment.photoPath);
                        }
                    } else {
                        contentValues.put("date", DatabaseHelper.formatDate(Calendar.getInstance(), "dd.MM.yyyy - HH.mm", projectEditFragment.host));
                        // The new row id is used by every option value saved below, so the insert
                        // must come before the loop.
                        projectEditFragment.projectId = projectEditFragment.database.insert("Project", null, contentValues);
                    }
                    // Each field view's tag holds {option id, attribute type, optional field name}
                    Iterator iterator = projectEditFragment.fieldViews.iterator();
                    while (iterator.hasNext()) {
                        View fieldView = (View) iterator.next();
                        // The handling is chosen by the ordinal of tag[1], so the order of
                        // AttributeType constants must match these cases.
                        switch (((AttributeType) ((Object[]) fieldView.getTag())[1]).ordinal()) {
                            case 0:
                                String nested1;

                                // Without a field name in the tag, the text is read from a child
                                // found from the end of the field view. With a name, the view id
                                // "<name>_value" is looked up by resource name.
                                if (((Object[]) fieldView.getTag()).length < 3) {
                                    nested1 = ((TextView) FloodlightUtils.getChildFromEnd((ViewGroup)fieldView, 1)).getText().toString();
                                } else {
                                    nested1 = ((TextView)fieldView.findViewById(projectEditFragment.getResources().getIdentifier(((Object[]) fieldView.getTag())[2] + "_value", "id", projectEditFragment.host.getPackageName()))).getText().toString();
                                }
                                // Empty text deletes the stored option value instead of saving an
                                // empty string.
                                if (nested1.length() > 0) {
                                    DatabaseHelper.saveOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId, nested1);
                                } else {
                                    DatabaseHelper.deleteOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId);
                                }
                                break;
                            case 1:
                                if (projectEditFragment.address != null) {
                                    // A negative addressId means no stored address yet. The
                                    // Address row and its option link are inserted in one
                                    // transaction, and endTransaction without success rolls both
                                    // back.
                                    if (projectEditFragment.addressId < 0) {
                                        projectEditFragment.database.beginTransaction();
                                        long projectAddressResult = projectEditFragment.database.insert("Address", null, DatabaseHelper.addressToValues(projectEditFragment.address));
                                        if (projectAddressResult >= 0 && DatabaseHelper.insertOptionValueWithAddress(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId, projectAddressResult) >= 0) {
                                            projectEditFragment.database.setTransactionSuccessful();
                                        }
                                        projectEditFragment.database.endTransaction();
                                    } else {
                                        ContentValues cv = DatabaseHelper.addressToValues(projectEditFragment.address);
                                        // A stored address is updated in place, and its option
                                        // link is left as it is.
                                        projectEditFragment.database.update("Address", cv, "_id =?", new String[]{Integer.toString(projectEditFragment.addressId)});
                                    }
                                }
                                break;
                            case 2:
                                // A null list leaves participants untouched. An empty list deletes
                                // the option value.
                                if (projectEditFragment.resultParticipants != null) {
                                    if (projectEditFragment.resultParticipants.isEmpty()) {
                                        DatabaseHelper.deleteOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId);
                                    } else {
                                        projectEditFragment.database.beginTransaction();
                                        long projectParticipantsResult = DatabaseHelper.insertOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId);
                                        if (projectParticipantsResult >= 0 && DatabaseHelper.saveParticipants(projectEditFragment.database, projectEditFragment.resultParticipants, projectEditFragment.participants, projectParticipantsResult)) {
                                            projectEditFragment.database.setTransactionSuccessful();
                                        }
                                        projectEditFragment.database.endTransaction();
                                    }
                                }
                                break;
                            case 3:
                                // With no category ids nothing is written. Replacing the
                                // categories and inserting the option value succeed or roll back
                                // together.
                                if (projectEditFragment.categoryIds != null && !projectEditFragment.categoryIds.isEmpty()) {
                                    projectEditFragment.database.beginTransaction();
                                    if (DatabaseHelper.replaceProjectCategories(projectEditFragment.database, projectEditFragment.projectId, projectEditFragment.categoryIds) && DatabaseHelper.insertOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId) >= 0) {
                                        projectEditFragment.database.setTransactionSuccessful();
                                    }
                                    projectEditFragment.database.endTransaction();
                                    break;
                                }
                                break;
                            case 4:
                                TextView totalCostsView = fieldView.findViewById(R.id.total_costs_value);
                                CharSequence totalHoursTxt = totalCostsView.getText();
                                // The text must parse as a double: "12.50" is stored as "12.5",
                                // while "12,5" fails and deletes the stored value.
                                if (!TextUtils.isEmpty(totalHoursTxt)) {
                                    boolean validValues = true;
                                    double totalHours = 0.0d;
                                    try {
                                        totalHours = Double.parseDouble(totalHoursTxt.toString());
                                    } catch (NumberFormatException e) {
                                        validValues = false;
                                    }
                                    if (validValues) {
                                        DatabaseHelper.saveOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId, Double.toString(totalHours));
                                    } else {
                                        DatabaseHelper.deleteOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId);
                                    }
                                } else {
                                    DatabaseHelper.deleteOptionValue(projectEditFragment.database, (Long) ((Object[]) fieldView.getTag())[0], projectEditFragment.projectId);
                                }
                                break;
                        }
                    }
                    // A newly created project opens its details screen with the hint shown.
                    if (!projectEditFragment.isEditMode) {
                        ProjectDetailsFragment projectDetailsFragment = new ProjectDetailsFragment();
                        // The tag includes the project name, e.g. "PROJECT_DETAILS_FRAGMENTHouse".
                        projectDetailsFragment.title = "PROJECT_DETAILS_FRAGMENT" + projectEditFragment.nameText.getText().toString();
                        Bundle args = new Bundle();
                        args.putLong("id", projectEditFragment.projectId);
                        args.putString("title", projectEditFragment.nameText.getText().toString());
                        args.putBoolean("show_hint", true);
                        projectDetailsFragment.setArguments(args);
                        projectEditFragment.host.pushFragment(projectDetailsFragment);
                        projectEditFragment.host.refreshFragments();
                    }
                    projectEditFragment.host.refreshFragments();
                    projectEditFragment.applyTitle();
                }
                return;
            }
            default:
                owner.applyTitle();
                return;
        }
    }

    public final int action;
    public final ProjectEditFragment owner;

    public ProjectSaveClickListener(ProjectEditFragment f, int action) {
        this.action = action;
        owner = f;
    }

}
