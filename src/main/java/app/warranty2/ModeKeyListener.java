package app.warranty2;

import android.view.KeyEvent;
import android.view.View;

import androidx.preference.SeekBarPreference;

/**
 * Mode 0 expects a WarrantyRegisterSuccessFragment target; any other mode expects a
 * SeekBarPreference. A mismatched target fails with ClassCastException.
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
        boolean z = false;
        switch (this.mode) {
            case 0:
                // Key code 4 is BACK. It is consumed here and returns to the landing page.
                if (i == 4) {
                    ((WarrantyRegisterSuccessFragment) this.target).landingPage.showLanding();
                    return true;
                }
                return false;
            default:
                // Only ACTION_DOWN (0) is handled.
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                SeekBarPreference seekBarPreference = (SeekBarPreference) this.target;
                // Unless W is set, DPAD left/right (21/22) are not consumed. DPAD center (23) and
                // ENTER (66) never are.
                if (!seekBarPreference.W && (i == 21 || i == 22)) {
                    return false;
                }
                if (i == 23 || i == 66) {
                    return false;
                }
                View view2 = seekBarPreference.U;
                if (view2 != null) {
                    z = view2.onKeyDown(i, keyEvent);
                }
                return z;
        }
    }
}
