package app.rapport;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import kotlin.jvm.functions.Function2;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.V_2;
import androidx.viewpager2.widget.ViewPager2;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerGen2Impl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightLockDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightSelectDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightDevicesFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolInfoPresenter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;
import rx.functions.Func1;

import P4.PagerFragment;
import s4.PageNavigationListener;
import N.InsetsConsumer;
import y5.U_2;

/**
 * One listener type stands in for several callback interfaces. `kind` picks the target method, and
 * first/second/third hold that target's arguments. Their types depend on `kind`, so a mismatched
 * pairing fails with ClassCastException when the callback fires, not when the listener is built.
 */
public final class MultiActionListener implements PageNavigationListener, p.j_2, InsetsConsumer, Action1, Func1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Used for the d path; `kind` is fixed at 1. The block is cast as it is stored, so a wrong
     * type fails at construction.
     */
    public MultiActionListener(e5.i_2 context, y5.u_2 startMode, Function2 block) {
        this.kind = 1;
        this.first = context;
        this.second = startMode;
        this.third = (g5.g_2) block;
    }

    @Override
    public void adjustLayoutMargins(int i2) {
        // Expects first to be a CalendarFragment, second a GridView that may be null, and third a
        // LinearLayout.
        CalendarFragment calendarFragment = (CalendarFragment) this.first;
        GridView gridView = (GridView) this.second;
        LinearLayout linearLayout = (LinearLayout) this.third;
        // -1 is MATCH_PARENT and the height is six times the argument. For example, 80 gives 480
        // px.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, i2 * 6);
        // With no GridView nothing is applied and both parameter objects are dropped.
        if (gridView != null) {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            // Unit 1 is DIP, so the side margin is 150 dp in pixels. At density 2.0 that is 300 px
            // on each side, with 1 px top and bottom.
            int applyDimension = (int) TypedValue.applyDimension(1, 150.0f, calendarFragment.context4.getResources().getDisplayMetrics());
            layoutParams.setMargins(applyDimension, 1, applyDimension, 1);
            layoutParams2.setMargins(applyDimension, 1, applyDimension, 1);
            gridView.setLayoutParams(layoutParams);
            linearLayout.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public boolean onPageArrowClick(View view) {
        // third is a one-element array read on every click. Changing its first element after
        // construction flips the direction.
        PagerFragment pagerFragment = (PagerFragment) this.first;
        V_2 adapter = (V_2) this.second;
        boolean[] forward = (boolean[]) this.third;
        ViewPager2 viewPager2 = pagerFragment.viewPager;
        if (adapter != null) {
            if (forward[0]) {
                // Keeps the page within 0..count-1. With an empty adapter, neither direction
                // moves.
                if (viewPager2.getCurrentItem() < adapter.getItemCount() - 1) {
                    viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                }
            } else if (viewPager2.getCurrentItem() > 0) {
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1);
            }
            ViewHelper.focusForAccessibility(viewPager2);
            return true;
        }
        // The click is reported as handled even without an adapter.
        return true;
    }

    @Override
    public Object d(p.i_2 completer) {
        e5.i_2 context = (e5.i_2) this.first;
        y5.u_2 startMode = (y5.u_2) this.second;
        g5.g_2 block = (g5.g_2) this.third;
        U_2 job = (U_2) context.M(y5.r_2.d);
        I0.o_2 cancelJob = new I0.o_2(0, job);
        p.h_2 future = completer.c;
        // Cancel the job once the future is cancelled
        if (future != null) {
            future.a(cancelJob, I0.k_2.INSTANCE);
        }
        return y5.w_2.k(y5.w_2.a(context), null, startMode, new C5.d_2((Function2) block, completer, null), 1);
    }

    public MultiActionListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Only kinds 3, 13 and 14 have their own branch. Any other kind goes to ToolInfoPresenter,
     * with the emitted value as the last argument.
     */
    @Override
    public void callVoid(Object obj) {
        switch (this.kind) {
            case 3:
                ToolControllerGen2Impl.onImpactControlError((ToolControllerGen2Impl) this.first, (ImpactControlFeature) this.second, (ToolFeatures) this.third, (Throwable) obj);
                return;
            case 13:
                FloodlightDevicesFragment.renameDeviceFromDialog((FloodlightDevicesFragment) this.first, (String) this.second, (String) this.third, (AdapterItem) obj);
                return;
            case 14:
                ToolDashboardPresenter.observeFirmwareInstall((ToolDashboardPresenter) this.first, (ToolController) this.second, (String) this.third, (ToolDevice) obj);
                return;
            default:
                ToolInfoPresenter.observeFirmwareInstall((ToolInfoPresenter) this.first, (ToolController) this.second, (String) this.third, (ToolDevice) obj);
                return;
        }
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // Kinds 4–12 and 15 have branches. Every other kind, including the ones callVoid handles,
        // reaches ToolDevicesPresenter.
        switch (this.kind) {
            case 4:
                return ToolControllerGen2Impl.updateFeatures((ToolControllerGen2Impl) this.first, (Feature) this.second, (ToolFeatures) this.third, (ToolFeatures) obj);
            case 5:
                return ToolControllerGen2Impl.applyFeatureType((ToolControllerGen2Impl) this.first, (FeatureType) this.second, (Object[]) this.third, (ToolDevice) obj);
            case 6:
                return ToolControllerGen2Impl.updateDeviceOnce((ToolControllerGen2Impl) this.first, (ToolDevice) this.second, (AtomicBoolean) this.third, (ToolDevice) obj);
            case 7:
                return ToolControllerImpl.updateDeviceFromRead((ToolControllerImpl) this.first, (ToolDevice) this.second, (ToolDevice) this.third, (ToolDevice) obj);
            case 8:
                return FloodlightDevicesPresenter.onConnectionStateChanged((FloodlightDevicesPresenter) this.first, (FloodlightController) this.second, (FloodlightDevice) this.third, (ConnectionState) obj);
            case 9:
                return FloodlightLockDevicePresenter.applyAccessLevelFallback((FloodlightLockDevicePresenter) this.first, (String) this.second, (Feature) this.third, (FloodlightDevice) obj);
            case 10:
                return FloodlightSelectDevicePresenter.authorizeForDevice((FloodlightSelectDevicePresenter) this.first, (String) this.second, (Feature) this.third, (FloodlightDevice) obj);
            case 11:
                return FloodlightDeviceTimeControlBasePresenter.checkAccessLevelForFeature((FloodlightDeviceTimeControlBasePresenter) this.first, (String) this.second, (Feature) this.third, (FloodlightDevice) obj);
            case 12:
                return FloodlightGroupTimerPresenter.applyTimerToDevice((FloodlightGroupTimerPresenter) this.first, (FloodlightGroup) this.second, (FloodlightDevice) this.third, (FloodlightController) obj);
            // Branch order does not change matching: 15 still reaches its own case although it is
            // written after default.
            default:
                return ToolDevicesPresenter.runAccessLevelErrorForDevice((ToolDevicesPresenter) this.first, (String) this.second, (Feature) this.third, (FloodlightDevice) obj);
            case 15:
                return ToolDashboardPresenter.writeMixedFeatures((ToolDashboardPresenter) this.first, (List) this.second, (Feature) this.third, (ToolController) obj);
        }
    }
}
