/*
 * Starts a help activity when the tutorial's help button is clicked: the tablet help screen if the
 * isTablet boolean resource is true, otherwise the FAQ menu.
 */
package app.documents;

import android.content.Intent;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.CDFaqMenu;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsHelpActivityTablet;

public final class HelpButtonClickListener implements View.OnClickListener {
    public final TutorialPageFragment fragment;

    public HelpButtonClickListener(TutorialPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TutorialPageFragment host = fragment;
        // The boolean resource is resolved for the current device configuration, so the same
        // listener serves phones and tablets.
        if (host.getResources().getBoolean(R.bool.isTablet)) {
            host.startActivity(new Intent(host.getActivity(), ConstructionDocumentsHelpActivityTablet.class));
        } else {
            host.startActivity(new Intent(host.getActivity(), CDFaqMenu.class));
        }
    }
}
