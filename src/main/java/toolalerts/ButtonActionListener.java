package toolalerts;

import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment;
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
            TabletToolMainActivity activity = (TabletToolMainActivity) mActivity;
            activity.checkFragmentVisible();
            // As the library's main screen does: the pane's help icon shows for the dashboard only.
            activity.enableHelpIcon(ToolDashboardFragment.class.getName().equals(activity.getCurrentFragmentTag()));
        } else {
            ((ToolMainActivity) mActivity).checkFragmentVisible();
        }
    }
}
