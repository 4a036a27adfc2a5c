package app.warranty2;

import android.view.KeyEvent;
import android.view.View;

/**
 * Mode 0 expects a WarrantyRegisterSuccessFragment target; other modes consume no key.
 */
public final class ModeKeyListener implements View.OnKeyListener {
    public final int mode;
    public final Object target;

    public ModeKeyListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                // BACK is consumed here and returns to the landing page.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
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
