/*
 * Phone-layout service menu. Each menu click opens its detail activity through
 * startActivityWithTutorial, which attaches a tutorial extra for the target class. Layout, title,
 * tracking name and drawer position are fixed overrides of the shared service base, which builds
 * the contact rows in onCreate.
 */
package de.veldalin.bosch.toolbox2.service;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.impl.Dealer;
import de.veldalin.bosch.toolbox2.activity.impl.EmailRedirect;
import de.veldalin.bosch.toolbox2.activity.impl.RepairService;
import de.veldalin.bosch.toolbox2.activity.impl.ServiceCenter;
import de.veldalin.bosch.toolbox2.activity.impl.SpareParts;
import timber.log.Timber;

public class Service extends ServiceMain {

    public final void startActivityWithTutorial(final Class activityClass) {
        try {
            Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP brings an existing instance of the target to the front and closes the
            // activities above it instead of stacking a duplicate; NO_ANIMATION suppresses the
            // transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("tutorial", getTutorialIntent(activityClass));
            startActivity(intent);
        } catch (final Exception e) {
            // Any failure to start the target, such as an activity missing from the manifest, is
            // only logged, so the click then does nothing visible.
            Timber.e("Error finding activity %s", e.getMessage());
        }
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 10;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_service_main_menu;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "service_landingScreen";
    }

    @Override
    public void onRepairServiceClicked(final View v) {
        startActivityWithTutorial(RepairService.class);
    }

    @Override
    public void onServiceCenterRedirect(final View v) {
        startActivityWithTutorial(ServiceCenter.class);
    }

    @Override
    public void onSparePartsClicked(final View v) {
        startActivityWithTutorial(SpareParts.class);
    }

    @Override
    public void onDealerLocationClicked(final View v) {
        startActivityWithTutorial(Dealer.class);
    }

    @Override
    public void onSendEmailClicked(final View v) {
        // The country code is compared case-insensitively, so "us" also takes the redirect branch;
        // every other code, including null, uses the base class's mailto handler.
        if (!"US".equalsIgnoreCase(settings.countryCode)) {
            super.onSendEmailClicked(v);
        } else {
            startActivityWithTutorial(EmailRedirect.class);
            // Tracked here because the base handler's own tracking call is not reached on this
            // branch.
            trackServiceEvent("Email");
        }
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return resources.getText(R.string.title_service);
    }
}
