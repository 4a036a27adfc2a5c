/*
 * Receives the callbacks of the project settings help dialog on behalf of ProjectSettingsFragment.
 * Choice 0 or 1 tags the info-items or category list with the table of its first entry and opens
 * the new-field dialog for that list. refresh turns off BAUDOKU_HELP_PROJECT so the dialog is not
 * shown again.
 */
package app.address;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import dialogs.ChoiceListener;
import app.documents.Refreshable2;
import records.EntryRecord;

public final class ProjectSettingsHintListener implements ChoiceListener, Refreshable2 {
    public final ProjectSettingsFragment fragment;

    public ProjectSettingsHintListener(ProjectSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int index) {
        ProjectSettingsFragment fragment = this.fragment;
        switch (index) {
            case 0:
                // getItem(0) needs the list to have at least one entry; any other index does
                // nothing.
                fragment.infoItemsList.setTag(((EntryRecord) fragment.infoItemsList.getAdapter().getItem(0)).table);
                fragment.onNewFieldClicked(fragment.infoItemsList);
                break;
            case 1:
                fragment.categoryList.setTag(((EntryRecord) fragment.categoryList.getAdapter().getItem(0)).table);
                fragment.onNewFieldClicked(fragment.categoryList);
                break;
        }
    }

    @Override
    public void refresh() {
        ProjectSettingsFragment fragment = this.fragment;
        PreferenceConnector.writeBoolean(fragment.context, "BAUDOKU_HELP_PROJECT", false);
    }
}
