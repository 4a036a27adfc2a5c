/*
 * Runs one of many small UI and device actions, chosen by an integer kind, against a single target
 * object whose type depends on that kind. Each case casts target to the type it expects, so
 * pairing a kind with a target of another type fails with ClassCastException. Any kind without its
 * own case, such as 3 or 9, falls to the default branch and treats the target as an
 * AdapterItemsContainer to clear. The instance holds only its two final fields, so it can be run
 * more than once.
 */
package app.util;

import app.warranty2.WarrantyBrowserFragment;
import app.warranty2.WarrantyNavigationClickListener;
import warrantyweb.WarrantyWebViewClient;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.veldalin.bosch.toolbox2.TimerService;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.impl.Intro;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner21;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupSettingsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightLockDevicePresenter;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorialTabletActivity;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowser;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowserView;

import java.io.InputStream;

import app.rapport.CallbackSubscriber;
import app.screens.TutorialPages;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run; values without a case reach the default branch.
     */
    public final int kind;
    /**
     * Target of the action; its runtime type must match what the case for kind casts it to.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Shows the delete overlay for a home tile, full width and as tall as the measured
                // parent of the tile cell. A null parent also gives 0, so the height is left
                // alone; a parent measured at 240 px gives an overlay 240 px tall.
                HomeField homeField = (HomeField) this.target;
                View view = (View) homeField.cellView.getParent();
                int measuredHeight = view != null ? view.getMeasuredHeight() : 0;
                ViewGroup.LayoutParams layoutParams = homeField.deleteOverlay.getLayoutParams();
                if (layoutParams != null) {
                    // A measured height of 0 means the parent has not been laid out yet, so the
                    // overlay keeps its existing height rather than collapsing to zero.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (measuredHeight != 0) {
                        layoutParams.height = measuredHeight;
                    }
                    homeField.deleteOverlay.setLayoutParams(layoutParams);
                }
                homeField.deleteOverlay.setVisibility(View.VISIBLE);
                return;
            case 2:
                HomeTablet homeTablet = (HomeTablet) this.target;
                // Launches the tablet startup tutorial, building TutorialPages with whether
                // language selection is still needed; request code 2 identifies this launch when
                // its result returns to HomeTablet.
                Intent intent = new Intent(homeTablet, StartupTutorialTabletActivity.class);
                intent.putExtra("content", new TutorialPages(HomeTileManager.needsLanguageSelection(homeTablet)));
                homeTablet.startActivityForResult(intent, 2);
                return;
            case 4:
                ImageDetails imageDetails = (ImageDetails) this.target;
                imageDetails.getClass();
                try {
                    ((InputMethodManager) imageDetails.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    return;
                } catch (Exception e) {
                    Timber.e("Error showing keyboard %s", e.getMessage());
                    return;
                }
            case 5:
                TimerService jobTimerService = (TimerService) this.target;
                // Only devices reporting Bluetooth LE support update the timer notification; other
                // devices return without doing anything.
                if (jobTimerService.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                    FloodlightAPI.updateTimerNotification().subscribe(new CallbackSubscriber(2, jobTimerService));
                    return;
                }
                return;
            case 7:
                WarrantyBrowser.updateTitleBar((WarrantyBrowser) this.target);
                return;
            case 8:
                WarrantyBrowserView warrantyBrowserView = ((WarrantyWebViewClient) this.target).browserView;
                try {
                    // Reads the bundled warranty_script.js asset, sizing the buffer from
                    // available(), and injects it into the current page by appending a script
                    // element to the document head.
                    InputStream scriptStream = warrantyBrowserView.getContext().getAssets().open("warranty_script.js");
                    byte[] scriptBytes = new byte[scriptStream.available()];
                    scriptStream.read(scriptBytes);
                    scriptStream.close();
                    // With NO_WRAP the Base64 text has no line breaks, so it fits inside the
                    // single-quoted JavaScript string that atob decodes in the page.
                    String encodedScript = Base64.encodeToString(scriptBytes, Base64.NO_WRAP);
                    warrantyBrowserView.getWebView().loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = window.atob('" + encodedScript + "');parent.appendChild(script)})()");
                    return;
                } catch (Exception e) {
                    // Asset or load failures are only printed, and the page is left without the
                    // script.
                    e.printStackTrace();
                    return;
                }
            case 10:
                Intro intro = (Intro) this.target;
                intro.getClass();
                // Chooses the home screen by device form factor, then finishes Intro so back
                // navigation does not return to it.
                intro.startActivity(new Intent(intro, ToolboxApplication.instance.isTablet() ? HomeTablet.class : Home.class));
                intro.finish();
                return;
            case 11:
                WarrantyBrowserFragment warrantyBrowserFragment = (WarrantyBrowserFragment) this.target;
                AppCompatActivity appCompatActivity = warrantyBrowserFragment.activity;
                String title = warrantyBrowserFragment.title;
                // Each view lookup is null-checked because the hosting activity may lack the
                // toolbar title or the close button.
                TextView titleView = appCompatActivity.findViewById(R.id.toolBarTitle);
                if (titleView != null) {
                    titleView.setText(title);
                }
                ImageView closeButton = warrantyBrowserFragment.getActivity().findViewById(R.id.btn_warranty_close);
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                    // Picks the close button's action: no closeListener and no page history gives
                    // listener kind 0; a closeListener and no history gives that listener;
                    // whenever the web view can go back, kind 1 is used, whatever closeListener
                    // is. For example, after one link is followed inside the warranty page,
                    // canGoBack is true, so kind 1 is set.
                    if (warrantyBrowserFragment.closeListener == null && !warrantyBrowserFragment.webView.getWebView().canGoBack()) {
                        closeButton.setOnClickListener(new WarrantyNavigationClickListener(warrantyBrowserFragment, 0));
                        return;
                    } else if (!warrantyBrowserFragment.webView.getWebView().canGoBack()) {
                        closeButton.setOnClickListener(warrantyBrowserFragment.closeListener);
                        return;
                    } else {
                        closeButton.setOnClickListener(new WarrantyNavigationClickListener(warrantyBrowserFragment, 1));
                        return;
                    }
                }
                return;
            case 21:
                // Cases 21 to 28 each forward to a single call on the target: stopping a scan,
                // popping the child back stack, expanding the bottom sheet, redrawing the signal
                // indicator or refreshing a floodlight presenter.
                DeviceScanner21.invokeStopAndCleanup((DeviceScanner21) this.target);
                return;
            case 22:
                ((ViewBaseFragment) this.target).getChildFragmentManager().popBackStack();
                return;
            case 23:
                ((BottomSheetBehavior) this.target).setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            case 24:
                ((RssiIndicatorView) this.target).invalidate();
                return;
            case 25:
                ((FloodlightDevicesPresenter) this.target).refresh();
                return;
            case 26:
                ((FloodlightGroupSettingsPresenter) this.target).refresh();
                return;
            case 27:
                FloodlightGroupsPresenter.runRefresh((FloodlightGroupsPresenter) this.target);
                return;
            case 28:
                ((FloodlightLockDevicePresenter) this.target).refreshImpl();
                return;
            default:
                ((AdapterItemsContainer) this.target).clear();
                return;
        }
    }
}
