/*
 * Click listener shared by the project list screens: the kind picks the action and the host's type
 * picks the phone or tablet variant. Kinds 0 and 1 start another activity; any other kind calls
 * back into the host's own new-project handler, cast to the phone or tablet screen class.
 */
package app.projectui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.phaseoutexport.TabletPhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;

/**
 * Clicks on the project list screens (ConstructionDocuments or ConstructionDocumentsTablet):
 * kind 0 starts the storage migration of this module (request 7), kind 1 opens the phase-out
 * export, kind 2 starts a new project.
 */
public final class ClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any host that is not ConstructionDocumentsTablet counts as the phone screen, so for the
        // default kind it must be a ConstructionDocuments or the cast fails.
        boolean tablet = activity instanceof ConstructionDocumentsTablet;
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, tablet ? StorageMigrationTabletActivity.class : StorageMigrationActivity.class);
                // Module 0 is the building documentation
                intent.putExtra("key_module", 0);
                // Started for a result, so the host's onActivityResult gets request code 7 when
                // the migration screen closes.
                activity.startActivityForResult(intent, 7);
                return;
            }
            case 1:
                activity.startActivity(new Intent(activity, tablet ? TabletPhaseOutExportActivity.class : PhaseOutExportActivity.class));
                return;
            default:
                if (tablet) {
                    ((ConstructionDocumentsTablet) activity).onNewProjectClicked(view);
                } else {
                    ((ConstructionDocuments) activity).onNewProjectClicked(view);
                }
        }
    }
}
