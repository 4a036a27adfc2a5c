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

    public LandingPageClickListener(LandingPageActivityTablet landingPage, int action) {
        this.action = action;
        this.landingPage = landingPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.landingPage.showRegistrationForm();
                return;
            case 1:
                this.landingPage.getClass();
                // A failure while opening the link is only logged, so the click never throws out
                // of the handler.
                try {
                    this.landingPage.downloadWarrantyPdf();
                    return;
                } catch (Exception e) {
                    Timber.e("Error viewing Info Link %s", e.getMessage());
                    return;
                }
            default:
                // GONE removes the login container from layout. INVISIBLE hides the back button but
                // keeps its space. VISIBLE shows the landing layout.
                this.landingPage.loginContainer.setVisibility(View.GONE);
                this.landingPage.backButton.setVisibility(View.INVISIBLE);
                this.landingPage.landingLayout.setVisibility(View.VISIBLE);
                FragmentManager supportFragmentManager = this.landingPage.getSupportFragmentManager();
                supportFragmentManager.getClass();
                // Builds a transaction on the activity's fragment manager for loginFragment and
                // commits it.
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(this.landingPage.loginFragment);
                transaction.commit();
                return;
        }
    }
}
