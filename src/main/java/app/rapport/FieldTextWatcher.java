/*
 * Serves as one TextWatcher shared by many screens: kind picks which class the owner is cast to
 * and which fields are touched. The kind passed to the constructor must therefore match the
 * owner's class, or the cast throws ClassCastException. onTextChanged mostly sets the focused
 * field's hint colour and background tint to blue. afterTextChanged adds or removes a mandatory
 * icon on the field's right side, filters lists, toggles a clear button or stores an author name.
 * Kinds 15 and 16 act only in onTextChanged, and kinds 4, 12 and 17 only in afterTextChanged. Any
 * kind without its own case, such as 3, reaches afterTextChanged's default branch, which treats
 * the owner as a ReportOverviewFragment.
 */
package app.rapport;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditParticipant;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;
import de.veldalin.bosch.toolbox2.powertools.PTParentActivity;

import app.address.ParticipantEditFragment;
import app.address.ProjectEditFragment;
import app.rapport2.ReportFilter;
import app.rapport2.ReportListAdapter;
import app.rapport2.ReportListAdapter2;
import app.rapport3.AddOperationFragment;
import app.rapport3.ClientListFragment;
import app.rapport3.ClientReportsFragment;
import app.rapport3.AddWorkerFragment;
import app.rapport3.MaterialEditFragment;
import app.rapport3.OperationEditFragment;
import app.rapport3.ReportListFragment;
import app.report.ReportUtils;
import app.report2.ReportOverviewFragment;

/**
 * Text watcher shared by several screens; {@code kind} selects the screen whose fields are updated.
 */
public final class FieldTextWatcher implements TextWatcher {

    /**
     * Selects a case in both callbacks; values 3, below 0 or above 17 reach the
     * ReportOverviewFragment branch in afterTextChanged and do nothing in onTextChanged.
     */
    public final int kind;
    /**
     * Kept as Object so one class can serve activities and fragments; each branch
     * casts it back.
     */
    public final Object owner;

    public FieldTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Every case casts owner to the class that kind expects, so a mismatched pair fails here
        // on the first edit.
        switch (kind) {
            case 0: {
                AddApproachFragment fragment = (AddApproachFragment) owner;
                // For empty text, kind 0 restores the icon only on the flat-charge field, and only
                // while that field is focused and enabled and the distance field is not focused;
                // the distance field never gets an icon back here.
                if (TextUtils.isEmpty(s)) {
                    if (!fragment.distanceField.hasFocus() && fragment.flatChargeField.hasFocus() && fragment.flatChargeField.isEnabled()) {
                        fragment.flatChargeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    }
                } else if (fragment.distanceField.hasFocus()) {
                    // Passing four nulls to setCompoundDrawables removes every drawable, including
                    // the mandatory icon, from the focused field once it has text.
                    fragment.distanceField.setCompoundDrawables(null, null, null, null);
                } else if (fragment.flatChargeField.hasFocus() && fragment.flatChargeField.isEnabled()) {
                    fragment.flatChargeField.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 1: {
                OperationFragment fragment = (OperationFragment) owner;
                if (TextUtils.isEmpty(s)) {
                    // Kind 1 ignores focus and uses a different red icon drawable from the other
                    // kinds.
                    fragment.titleField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_ic_mandatory_red, 0);
                } else {
                    fragment.titleField.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 2: {
                EditClientFragment fragment = (EditClientFragment) owner;
                // The icon shows only when fields[0] and the edited text are both empty. If the
                // watcher sits on another field, typing there removes the icon from fields[0] even
                // while fields[0] stays empty.
                if (TextUtils.isEmpty(fragment.fields[0].getText().toString()) && TextUtils.isEmpty(s)) {
                    fragment.fields[0].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    fragment.fields[0].setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 4: {
                PTParentActivity activity = (PTParentActivity) owner;
                // Any non-empty text makes the clear button visible.
                if (!TextUtils.isEmpty(s.toString())) {
                    // Without text the button turns INVISIBLE, which keeps its place in the layout.
                    activity.clearButton.setVisibility(View.VISIBLE);
                    return;
                }
                activity.clearButton.setVisibility(View.INVISIBLE);
                return;
            }
            case 5: {
                EditParticipant activity = (EditParticipant) owner;
                // Focus decides which name field is updated; if neither is focused, as when text
                // is set from code, nothing changes.
                if (TextUtils.isEmpty(s)) {
                    if (activity.firstName.hasFocus()) {
                        activity.firstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    } else if (activity.lastName.hasFocus()) {
                        activity.lastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    }
                } else if (activity.firstName.hasFocus()) {
                    activity.firstName.setCompoundDrawables(null, null, null, null);
                } else if (activity.lastName.hasFocus()) {
                    activity.lastName.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 6: {
                EditProject activity = (EditProject) owner;
                // Kind 6 updates nameView only while it has focus.
                if (TextUtils.isEmpty(s)) {
                    if (activity.nameView.hasFocus()) {
                        activity.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    }
                } else if (activity.nameView.hasFocus()) {
                    activity.nameView.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 7: {
                ParticipantEditFragment fragment = (ParticipantEditFragment) owner;
                // Kind 7 follows the same focus rules as kind 5, using the fragment's two name
                // fields.
                if (TextUtils.isEmpty(s)) {
                    if (fragment.firstNameField.hasFocus()) {
                        fragment.firstNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    } else if (fragment.lastNameField.hasFocus()) {
                        fragment.lastNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    }
                } else if (fragment.firstNameField.hasFocus()) {
                    fragment.firstNameField.setCompoundDrawables(null, null, null, null);
                } else if (fragment.lastNameField.hasFocus()) {
                    fragment.lastNameField.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 8: {
                ProjectEditFragment fragment = (ProjectEditFragment) owner;
                // Kind 8 handles nameText the same way as kind 6 handles nameView.
                if (TextUtils.isEmpty(s)) {
                    if (fragment.nameText.hasFocus()) {
                        fragment.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    }
                } else if (fragment.nameText.hasFocus()) {
                    fragment.nameText.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 9: {
                // Like kind 0, this kind puts the icon back only on an empty, enabled flat-charge
                // field.
                app.rapport3.AddApproachFragment fragment = (app.rapport3.AddApproachFragment) owner;
                if (TextUtils.isEmpty(s)) {
                    if (!fragment.distanceInput.hasFocus() && fragment.flatChargeInput.hasFocus() && fragment.flatChargeInput.isEnabled()) {
                        fragment.flatChargeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                    }
                } else if (fragment.distanceInput.hasFocus()) {
                    fragment.distanceInput.setCompoundDrawables(null, null, null, null);
                } else if (fragment.flatChargeInput.hasFocus() && fragment.flatChargeInput.isEnabled()) {
                    fragment.flatChargeInput.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 10: {
                AddOperationFragment fragment = (AddOperationFragment) owner;
                if (TextUtils.isEmpty(s)) {
                    // Like kind 1, kind 10 ignores focus, so any change to an empty value adds the
                    // icon.
                    fragment.titleInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    fragment.titleInput.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 11: {
                ReportListAdapter adapter = ((ClientListFragment) owner).adapter;
                // The adapter can be null, and then the text is not filtered; each change creates
                // a new ReportFilter and gives it the full text.
                if (adapter != null) {
                    new ReportFilter(0, adapter).filter(s.toString());
                }
                return;
            }
            case 12: {
                ClientReportsFragment fragment = (ClientReportsFragment) owner;
                // A new adapter over fragment.reportGroups is created on every change, and its filter
                // receives the full current text.
                new ReportListAdapter(fragment, fragment.reportGroups).getFilter().filter(s.toString());
                return;
            }
            case 13: {
                AddWorkerFragment fragment = (AddWorkerFragment) owner;
                if (TextUtils.isEmpty(s)) {
                    // Kind 13 switches the mandatory icon on nameField based only on whether the
                    // text is empty.
                    fragment.nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    fragment.nameField.setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 14: {
                app.rapport3.EditClientFragment fragment = (app.rapport3.EditClientFragment) owner;
                // Uses the same rule as kind 2, applied to the clientFields array.
                if (TextUtils.isEmpty(fragment.clientFields[0].getText().toString()) && TextUtils.isEmpty(s)) {
                    fragment.clientFields[0].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                } else {
                    fragment.clientFields[0].setCompoundDrawables(null, null, null, null);
                }
                return;
            }
            case 17: {
                // Unlike kind 11, there is no null check: the list view's adapter is cast straight
                // to ReportListAdapter2.
                ReportListAdapter2 adapter = (ReportListAdapter2) ((ReportListFragment) owner).listView.getAdapter();
                new ReportFilter(1, adapter).filter(s.toString());
                return;
            }
            // Kinds 15 and 16 react only in onTextChanged.
            case 15:
            case 16:
                return;
            default: {
                ReportOverviewFragment fragment = (ReportOverviewFragment) owner;
                // Empty text is ignored, so clearing the field keeps the last author. Every
                // non-empty change writes both the report owner and the preference, so typing
                // "Ann" writes "A", "An" and then "Ann".
                if (!TextUtils.isEmpty(s)) {
                    fragment.reportProvider.getReport().owner = s.toString();
                    PreferenceConnector.writeString(fragment.getActivity(), "KEY_REPORT_AUTHOR_NAME", s.toString());
                }
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No screen reacts before the text changes.
    }

    /**
     * Runs before afterTextChanged for the same edit, so any icon removed here can be added back
     * there.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0: {
                AddApproachFragment fragment = (AddApproachFragment) owner;
                // The distance field takes precedence; the flat-charge field is recoloured only
                // when it is enabled.
                if (fragment.distanceField.hasFocus()) {
                    fragment.distanceField.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.distanceField);
                } else if (fragment.flatChargeField.hasFocus() && fragment.flatChargeField.isEnabled()) {
                    fragment.flatChargeField.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.flatChargeField);
                }
                return;
            }
            case 1: {
                OperationFragment fragment = (OperationFragment) owner;
                // Kind 1 recolours titleField on every change, whatever has focus.
                fragment.titleField.setHintTextColor(fragment.getResources().getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.getResources().getColor(R.color.rapport_tv_blue), fragment.titleField);
                return;
            }
            case 2: {
                EditClientFragment fragment = (EditClientFragment) owner;
                fragment.fields[0].setHintTextColor(fragment.context.getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.context.getColor(R.color.rapport_tv_blue), fragment.fields[0]);
                // The icon is removed on every change, and afterTextChanged adds it back straight
                // afterwards when fields[0] and the text are still empty.
                fragment.fields[0].setCompoundDrawables(null, null, null, null);
                return;
            }
            case 4:
                return;
            case 5: {
                EditParticipant activity = (EditParticipant) owner;
                // Two separate checks, not else-if, although at most one field can hold focus at a
                // time.
                if (activity.firstName.hasFocus()) {
                    activity.firstName.setHintTextColor(activity.getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(activity.getColor(R.color.rapport_tv_blue), activity.firstName);
                }
                if (activity.lastName.hasFocus()) {
                    activity.lastName.setHintTextColor(activity.getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(activity.getColor(R.color.rapport_tv_blue), activity.lastName);
                }
                return;
            }
            case 6: {
                EditProject activity = (EditProject) owner;
                if (activity.nameView.hasFocus()) {
                    activity.nameView.setHintTextColor(activity.getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(activity.getColor(R.color.rapport_tv_blue), activity.nameView);
                }
                return;
            }
            case 7: {
                ParticipantEditFragment fragment = (ParticipantEditFragment) owner;
                if (fragment.firstNameField.hasFocus()) {
                    fragment.firstNameField.setHintTextColor(fragment.getContext().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getContext().getColor(R.color.rapport_tv_blue), fragment.firstNameField);
                }
                if (fragment.lastNameField.hasFocus()) {
                    fragment.lastNameField.setHintTextColor(fragment.getContext().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getContext().getColor(R.color.rapport_tv_blue), fragment.lastNameField);
                }
                return;
            }
            case 8: {
                ProjectEditFragment fragment = (ProjectEditFragment) owner;
                if (fragment.nameText.hasFocus()) {
                    fragment.nameText.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.nameText);
                }
                return;
            }
            case 9: {
                app.rapport3.AddApproachFragment fragment = (app.rapport3.AddApproachFragment) owner;
                if (fragment.distanceInput.hasFocus()) {
                    fragment.distanceInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.distanceInput);
                } else if (fragment.flatChargeInput.hasFocus() && fragment.flatChargeInput.isEnabled()) {
                    fragment.flatChargeInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.flatChargeInput);
                }
                return;
            }
            case 10: {
                AddOperationFragment fragment = (AddOperationFragment) owner;
                fragment.titleInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.titleInput);
                return;
            }
            case 11:
                ((ClientListFragment) owner).indexLayout.setVisibility(TextUtils.isEmpty(s) ? 0 : 8);
                return;
            case 12:
                return;
            case 13: {
                AddWorkerFragment fragment = (AddWorkerFragment) owner;
                fragment.nameField.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.nameField);
                return;
            }
            case 14: {
                app.rapport3.EditClientFragment fragment = (app.rapport3.EditClientFragment) owner;
                fragment.clientFields[0].setHintTextColor(fragment.context.getColor(R.color.rapport_tv_blue));
                ReportUtils.tintBackground(fragment.context.getColor(R.color.rapport_tv_blue), fragment.clientFields[0]);
                // Follows the same steps as kind 2, applied to clientFields.
                fragment.clientFields[0].setCompoundDrawables(null, null, null, null);
                return;
            }
            case 15: {
                MaterialEditFragment fragment = (MaterialEditFragment) owner;
                // Kind 15 recolours whichever of its two inputs has focus.
                if (fragment.materialInput.hasFocus()) {
                    fragment.materialInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.materialInput);
                }
                if (fragment.unitInput.hasFocus()) {
                    fragment.unitInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.unitInput);
                }
                return;
            }
            case 16: {
                OperationEditFragment fragment = (OperationEditFragment) owner;
                if (fragment.operationInput.hasFocus()) {
                    fragment.operationInput.setHintTextColor(fragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(fragment.getActivity().getColor(R.color.rapport_tv_blue), fragment.operationInput);
                }
                return;
            }
            // All other kinds, including 3, 4, 12 and 17, do nothing before the text settles.
            default:
                return;
        }
    }
}
