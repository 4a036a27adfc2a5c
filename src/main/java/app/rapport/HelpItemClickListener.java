/*
 * Handles taps in a help topic list for three help screens, chosen by mode: 0 for the rapport
 * help, 1 for the measure help, and any other value for the address help list. Each branch stores
 * the tapped position and its string id in that fragment's static fields, sets the matching
 * activity's static second title, records the row for highlighting and refreshes the adapter. A
 * new description fragment is opened only when the tap selects a different row from the previous
 * one; a repeated tap just refreshes the list.
 */
package app.rapport;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import app.address.HelpListFragment;
import app.measure.HelpFragment;
import app.report.ReportUtils;
import app.rapport.detail.SettingsPanelFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsHelpActivityTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletHelpActivity;

public final class HelpItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Picks the branch in onItemClick and must match the owner's real type, or the cast in that
     * branch throws.
     */
    public final int mode;
    public final SettingsPanelFragment owner;
    /**
     * String resource ids indexed by list position; the tapped id becomes the second title.
     */
    public final Integer[] options;
    /**
     * Must be an OptionListAdapter, because every branch casts it before calling
     * notifyDataSetChanged.
     */
    public final ArrayAdapter adapter;

    public HelpItemClickListener(SettingsPanelFragment owner, Integer[] items, ArrayAdapter adapter, int md) {
        this.mode = md;
        this.owner = owner;
        this.options = items;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView query, View view, int position, long id) {
        int newSelection;
        switch(mode) {
            case 0: {
                RapportHelpFragment fragment = (RapportHelpFragment) owner;
                // 0 means the row was already selected and 1 means it changed. The comparison
                // reads the old static value, so it must run before initialSelection is
                // overwritten.
                newSelection = RapportHelpFragment.initialSelection == position ? 0 : 1;
                RapportHelpFragment.initialSelection = position;
                RapportHelpFragment.lastSelection = options[position].intValue();
                TabletHelpActivity.helpTwoTitle.setText(fragment.getString(RapportHelpFragment.lastSelection));
                // helpIndex is the field OptionListAdapter reads to highlight this row during the
                // refresh below.
                fragment.helpIndex = position;
                ((OptionListAdapter) adapter).notifyDataSetChanged();

                if (newSelection != 0) {
                    // When tabletSize is false the description replaces the panel through
                    // showPanel; otherwise it goes into the right-hand help container beside the
                    // list.
                    if (!BottomPanelActivity.tabletSize) {
                        fragment.showPanel(new HelpDescriptionFragment());
                    } else {
                        HelpDescriptionFragment descrFrag = new HelpDescriptionFragment();
                        ReportUtils.showFragment((FragmentActivity) fragment.context, descrFrag, fragment.getString(R.string.help_section), R.id.rightHelpContainerRapport);
                    }
                }
                // Returning here keeps the default branch below from also running for modes 0 and
                // 1.
                return;
            }
            case 1: {
                HelpFragment fragment = (HelpFragment) owner;
                newSelection = HelpFragment.sectionIndex == position ? 0 : 1;
                HelpFragment.sectionIndex = position;
                HelpFragment.selectedSection = options[position].intValue();
                TabletCameraHelpActivity.helpTwoTitle.setText(fragment.getString(HelpFragment.selectedSection));
                // scrollPosition is what OptionListAdapter mode 2 compares to decide the
                // highlighted row.
                fragment.scrollPosition = position;
                ((OptionListAdapter) adapter).notifyDataSetChanged();

                if (newSelection != 0) {
                    app.measure.HelpDescriptionFragment descrFrag = new app.measure.HelpDescriptionFragment();
                    ReportUtils.showFragment((FragmentActivity) fragment.context, descrFrag, fragment.getString(R.string.help_section), R.id.rightHelpContainerRapport);
                }
                return;
            }
        }

        // Reached for any mode other than 0 and 1.
        HelpListFragment fragment = (HelpListFragment) this.owner;
        newSelection = HelpListFragment.selectedIndex == position ? 0 : 1;
        HelpListFragment.selectedIndex = position;
        HelpListFragment.pendingIndex = this.options[position].intValue();
        ConstructionDocumentsHelpActivityTablet.helpTwoTitle.setText(fragment.getString(HelpListFragment.pendingIndex));
        // lastClicked drives the highlight in OptionListAdapter's default branch.
        fragment.lastClicked = position;
        ((OptionListAdapter) this.adapter).notifyDataSetChanged();

        if (newSelection == 0) {
            return;
        }
        app.address.HelpDescriptionFragment descrFragment = new app.address.HelpDescriptionFragment();
        ReportUtils.showFragment((FragmentActivity)fragment.context, descrFragment, fragment.getString(R.string.help_section), R.id.rightHelpContainerRapport);
    }
}
