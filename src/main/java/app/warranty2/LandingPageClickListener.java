package app.warranty2;

import androidx.fragment.app.FragmentTransaction;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

/**
 * One listener type serves three landing-page buttons. Action 0 opens registration, 1 opens the info
 * link, and any other value returns to the landing layout.
 */
public final class LandingPageClickListener implements View.OnClickListener {
    public final int action;
    public final LandingPageActivityTablet landingPage;

    public LandingPageClickListener(LandingPageActivityTablet landingPageActivityTablet, int i) {
        this.action = i;
        this.landingPage = landingPageActivityTablet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        LandingPageActivityTablet landingPageActivityTablet = this.landingPage;
        switch (i) {
            case 0:
                int i2 = LandingPageActivityTablet.DEFAULT_INDEX;
                landingPageActivityTablet.showRegistrationForm();
                return;
            case 1:
                int i3 = LandingPageActivityTablet.DEFAULT_INDEX;
                landingPageActivityTablet.getClass();
                // A failure while opening the link is only logged, so the click never throws out
                // of the handler.
                try {
                    landingPageActivityTablet.downloadWarrantyPdf();
                    return;
                } catch (Exception e) {
                    Timber.e("Error viewing Info Link %s", e.getMessage());
                    return;
                }
            default:
                // GONE (8) removes the login container from layout. INVISIBLE (4) hides the back
                // button but keeps its space. VISIBLE (0) shows the landing layout.
                landingPageActivityTablet.loginContainer.setVisibility(View.GONE);
                landingPageActivityTablet.backButton.setVisibility(View.INVISIBLE);
                landingPageActivityTablet.landingLayout.setVisibility(View.VISIBLE);
                FragmentManager supportFragmentManager = landingPageActivityTablet.getSupportFragmentManager();
                supportFragmentManager.getClass();
                // Builds a transaction on the activity's fragment manager for loginFragment and
                // commits it through j(false).
                FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                backStackRecord.remove(landingPageActivityTablet.loginFragment);
                backStackRecord.commit();
                return;
        }
    }
}
