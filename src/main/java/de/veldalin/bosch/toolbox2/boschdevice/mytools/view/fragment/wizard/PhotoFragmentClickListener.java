package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.view.View;

/**
 * Forwards clicks to the photo fragment's handlers. Type 0 calls the primary handler and
 * any other value the secondary one. The fragment stays referenced as long as the listener does.
 */
public final class PhotoFragmentClickListener implements View.OnClickListener {

    public final int type;

    public final CustomModeWizardPhotoFragment fragment;

    public PhotoFragmentClickListener(CustomModeWizardPhotoFragment customModeWizardPhotoFragment, int i) {
        this.type = i;
        this.fragment = customModeWizardPhotoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.hideKeyboardAndSaveMode(view);
                return;
            default:
                this.fragment.navigateBack(view);
                return;
        }
    }
}
