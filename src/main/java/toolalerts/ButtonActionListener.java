package toolalerts;

import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.mytools.TabletToolMainActivity;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;

/** Back-stack changes of the details pane: kind 0 for the tablet activity, kind 1 for the phone one. */
public final class ButtonActionListener implements FragmentManager.OnBackStackChangedListener {

    private final Object mActivity;
    private final int mKind;

    public ButtonActionListener(Object activity, int kind) {
        mActivity = activity;
        mKind = kind;
    }

    @Override
    public void onBackStackChanged() {
        if (mKind == 0) {
            ((TabletToolMainActivity) mActivity).checkFragmentVisible();
        } else {
            ((ToolMainActivity) mActivity).checkFragmentVisible();
        }
    }
}
