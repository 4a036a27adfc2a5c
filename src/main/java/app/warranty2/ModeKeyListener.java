package app.warranty2;

import android.view.KeyEvent;
import android.view.View;

/**
 * Mode 0 expects a WarrantyRegisterSuccessFragment target; other modes consume no key.
 */
public final class ModeKeyListener implements View.OnKeyListener {
    public final int mode;
    public final Object target;

    public ModeKeyListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                // Key code 4 is BACK. It is consumed here and returns to the landing page.
                if (i == 4) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        ((WarrantyRegisterSuccessFragment) this.target).landingPage.showLanding();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
