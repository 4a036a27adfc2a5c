/*
 * Serves as a HeightCallback and as an RxJava Func1, with three untyped slots and a `kind` fixed
 * at construction. onHeightMeasured ignores `kind` and always reads the slots as a
 * CalendarFragment, a GridView and a LinearLayout to size a calendar grid. call picks a static
 * presenter method by `kind` and passes the three slots plus the emitted value. callVoid serves
 * only kind 14. Callers must fill the slots in the order each kind casts them.
 */
package app.rapport;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightSelectDevicePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;

import java.util.List;

import rx.functions.Func1;

import app.listener.HeightCallback;

public final class MultiActionListener implements HeightCallback, Func1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public void onHeightMeasured(int rowHeight) {
        CalendarFragment calendarFragment = (CalendarFragment) this.first;
        GridView gridView = (GridView) this.second;
        LinearLayout linearLayout = (LinearLayout) this.third;
        // The width is MATCH_PARENT and the height is six times the argument. For example, 80
        // gives 480 px.
        ViewGroup.MarginLayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * 6);
        // With a null grid nothing is applied, and the computed params are dropped.
        if (gridView != null) {
            LinearLayout.LayoutParams navigationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The side margin is 150 dp in pixels. At density 2.0 that is 300 px on each side, with
            // 1 px top and bottom.
            int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0f, calendarFragment.context.getResources().getDisplayMetrics());
            // The same margins go on the grid and on the navigation row, so both keep the same
            // width and line up.
            gridParams.setMargins(sideMargin, 1, sideMargin, 1);
            navigationParams.setMargins(sideMargin, 1, sideMargin, 1);
            gridView.setLayoutParams(gridParams);
            linearLayout.setLayoutParams(navigationParams);
        }
    }

    public MultiActionListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The Action1 path (doOnNext), taken as a method reference: kind 14 goes to
     * ToolDashboardPresenter with the emitted value as the last argument.
     */
    public void callVoid(Object value) {
        // Every kind other than 14 returns without doing anything.
        switch (this.kind) {
            case 14:
                ToolDashboardPresenter.observeFirmwareInstall((ToolDashboardPresenter) this.first, (ToolController) this.second, (String) this.third, (ToolDevice) value);
                return;
        }
    }

    @Override // rx.functions.Func1
    public Object call(Object value) {
        // Kinds 10–12 and 15 have branches. Every other kind, including the one callVoid handles,
        // reaches ToolDevicesPresenter.
        switch (this.kind) {
            case 10:
                // The slots hold the presenter, an id string and a Feature, and the emitted value
                // is the device.
                return FloodlightSelectDevicePresenter.resolveAccessLevel((FloodlightSelectDevicePresenter) this.first, (String) this.second, (Feature) this.third, (FloodlightDevice) value);
            case 11:
                return FloodlightDeviceTimeControlBasePresenter.checkAccessLevelForFeature((FloodlightDeviceTimeControlBasePresenter) this.first, (String) this.second, (Feature) this.third, (FloodlightDevice) value);
            case 12:
                // In kind 12 the device sits in the third slot, and the emitted value is the
                // controller.
                return FloodlightGroupTimerPresenter.applyTimerToDevice((FloodlightGroupTimerPresenter) this.first, (FloodlightGroup) this.second, (FloodlightDevice) this.third, (FloodlightController) value);
            default:
                // The default casts the first slot to ToolDevicesPresenter and the value to
                // FloodlightDevice; a kind built for another case throws ClassCastException here.
                return ToolDevicesPresenter.callAuthorizeOrClearToken((ToolDevicesPresenter) this.first, (String) this.second, (Feature) this.third, (FloodlightDevice) value);
            case 15:
                // Listed after default but still matched by value; the slots are a presenter, a
                // feature list and a Feature, and the value is a ToolController.
                return ToolDashboardPresenter.writeMixedFeatures((ToolDashboardPresenter) this.first, (List) this.second, (Feature) this.third, (ToolController) value);
        }
    }
}
