/*
 * Saves ProjectEditFragment's form when action is 0; any other action only applies the title.
 * Saving writes the Project row first, inserting it with a creation date or, in edit mode,
 * updating it by projectId. It then walks the fragment's field views and stores each one's value
 * as an option value for the project, according to the attribute type in its tag. Multi-row writes
 * for address, participants and categories run in transactions, and a new project then opens a
 * ProjectDetailsFragment for it.
 */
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

public final class ProjectSaveClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                String projectName = owner.nameText.getText().toString();
                // An empty name stops the save and marks the name field with the mandatory icon, a
                // red hint and a red background tint.
                if (projectName.length() <= 0) {
                    owner.nameText.requestFocus();
                    owner.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    owner.nameText.setHintTextColor(owner.getActivity().getColor(R.color.colorPrimaryRed));
                    ReportUtils.tintBackground(owner.getActivity().getColor(R.color.colorPrimaryRed), owner.nameText);
                } else {
                    // The 2 is only an initial capacity; a new project adds a third value, the
                    // date.
                    ContentValues contentValues = new ContentValues(2);
                    contentValues.put("name", projectName);
                    // photo is written only when previousPhotoPath is set; otherwise the stored
                    // photo stays as it is.
                    if (owner.previousPhotoPath != null) {
                        contentValues.put("photo", owner.previousPhotoPath);
                    }
                    if (owner.isEditMode) {
                        // The file at photoPath is deleted only when the update changed at least
                        // one row and both photo paths are set.
                        if (owner.database.update("Project", contentValues, "_id =?", new String[]{Long.toString(owner.projectId)}) > 0 && owner.photoPath != null && owner.previousPhotoPath != null) {
                            AppUtils.deleteFile(owner.photoPath);
                        }
                    } else {
                        contentValues.put("date", DatabaseHelper.formatDate(Calendar.getInstance(), "dd.MM.yyyy - HH.mm", owner.host));
                        // insert returns the new row id, or -1 on failure, and every option value
                        // below is keyed by this id.
                        owner.projectId = owner.database.insert("Project", null, contentValues);
                    }
                    // Each field view's tag holds {option id, attribute type, optional field name}
                    Iterator iterator = owner.fieldViews.iterator();
                    while (iterator.hasNext()) {
                        View fieldView = (View) iterator.next();
                        // The ordinal of the tag's attribute type picks the handler; ordinals
                        // outside 0 to 4 are skipped.
                        switch (((AttributeType) ((Object[]) fieldView.getTag())[1]).ordinal()) {
                            case 0:
                                String fieldText;

                                // Tags with fewer than three entries read the TextView returned by
                                // FloodlightUtils.getChildFromEnd with 1. Otherwise the view id is
                                // looked up by name, so a tag name "note" finds the id
                                // "note_value".
                                if (((Object[]) fieldView.getTag()).length < 3) {
                                    fieldText = ((TextView) FloodlightUtils.getChildFromEnd((ViewGroup)fieldView, 1)).getText().toString();
                                } else {
                                    fieldText = ((TextView)fieldView.findViewById(owner.getResources().getIdentifier(((Object[]) fieldView.getTag())[2] + "_value", "id", owner.host.getPackageName()))).getText().toString();
                                }
                                // Clearing a text field deletes its stored value instead of saving
                                // an empty string.
                                if (fieldText.length() > 0) {
                                    DatabaseHelper.saveOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId, fieldText);
                                } else {
                                    DatabaseHelper.deleteOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId);
                                }
                                break;
                            case 1:
                                if (owner.address != null) {
                                    // A negative addressId means no address is stored yet, so a
                                    // new Address row and its linking option value are inserted.
                                    // Otherwise the existing Address row is overwritten.
                                    if (owner.addressId < 0) {
                                        owner.database.beginTransaction();
                                        long projectAddressResult = owner.database.insert("Address", null, DatabaseHelper.addressToValues(owner.address));
                                        if (projectAddressResult >= 0 && DatabaseHelper.insertOptionValueWithAddress(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId, projectAddressResult) >= 0) {
                                            owner.database.setTransactionSuccessful();
                                        }
                                        // The transaction commits only if both inserts returned a
                                        // row id of 0 or more. Ending without
                                        // setTransactionSuccessful rolls back, so a failed link
                                        // also removes the new Address row.
                                        owner.database.endTransaction();
                                    } else {
                                        ContentValues cv = DatabaseHelper.addressToValues(owner.address);
                                        owner.database.update("Address", cv, "_id =?", new String[]{Integer.toString(owner.addressId)});
                                    }
                                }
                                break;
                            case 2:
                                // A null list means the participants were not changed and nothing
                                // is written. An empty list removes the option value.
                                if (owner.resultParticipants != null) {
                                    if (owner.resultParticipants.isEmpty()) {
                                        DatabaseHelper.deleteOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId);
                                    } else {
                                        owner.database.beginTransaction();
                                        long projectParticipantsResult = DatabaseHelper.insertOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId);
                                        // The option value and the participant rows are committed
                                        // together or not at all.
                                        if (projectParticipantsResult >= 0 && DatabaseHelper.saveParticipants(owner.database, owner.resultParticipants, owner.participants, projectParticipantsResult)) {
                                            owner.database.setTransactionSuccessful();
                                        }
                                        owner.database.endTransaction();
                                    }
                                }
                                break;
                            case 3:
                                // A null or empty category list leaves the stored categories
                                // untouched.
                                if (owner.categoryIds != null && !owner.categoryIds.isEmpty()) {
                                    owner.database.beginTransaction();
                                    if (DatabaseHelper.replaceProjectCategories(owner.database, owner.projectId, owner.categoryIds) && DatabaseHelper.insertOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId) >= 0) {
                                        owner.database.setTransactionSuccessful();
                                    }
                                    owner.database.endTransaction();
                                    break;
                                }
                                break;
                            case 4:
                                TextView totalCostsView = fieldView.findViewById(R.id.total_costs_value);
                                CharSequence totalCostsText = totalCostsView.getText();
                                // Valid text is stored in Double.toString form, so "12" becomes
                                // "12.0". Text that does not parse, such as "12,5", and empty text
                                // both remove the stored value.
                                if (!TextUtils.isEmpty(totalCostsText)) {
                                    boolean validValues = true;
                                    double totalCosts = 0.0d;
                                    try {
                                        totalCosts = Double.parseDouble(totalCostsText.toString());
                                    } catch (NumberFormatException e) {
                                        validValues = false;
                                    }
                                    if (validValues) {
                                        DatabaseHelper.saveOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId, Double.toString(totalCosts));
                                    } else {
                                        DatabaseHelper.deleteOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId);
                                    }
                                } else {
                                    DatabaseHelper.deleteOptionValue(owner.database, (Long) ((Object[]) fieldView.getTag())[0], owner.projectId);
                                }
                                break;
                        }
                    }
                    // Only a new project opens its details page. The fragment title is the prefix
                    // plus the project name, and the arguments carry the new id, the name and
                    // show_hint set to true.
                    if (!owner.isEditMode) {
                        ProjectDetailsFragment projectDetailsFragment = new ProjectDetailsFragment();
                        projectDetailsFragment.title = "PROJECT_DETAILS_FRAGMENT" + owner.nameText.getText().toString();
                        Bundle args = new Bundle();
                        args.putLong("id", owner.projectId);
                        args.putString("title", owner.nameText.getText().toString());
                        args.putBoolean("show_hint", true);
                        projectDetailsFragment.setArguments(args);
                        owner.host.pushFragment(projectDetailsFragment);
                        owner.host.refreshFragments();
                    }
                    owner.host.refreshFragments();
                    owner.applyTitle();
                }
                return;
            }
            default:
                // Back leaves the form unsaved.
                owner.applyTitle();
                return;
        }
    }

    public final int action;
    public final ProjectEditFragment owner;

    public ProjectSaveClickListener(ProjectEditFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

}
