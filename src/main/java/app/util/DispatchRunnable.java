package app.util;

import app.animation.AnimationEntry;
import app.animation.FrameHolder;
import app.animation.FrameRunnable;
import app.animation.ScrollHelper;
import app.animation.SpringModel;
import app.animation.StateVector;
import app.async.Completer;
import app.collection.Graph;
import app.decor.ItemDecorationState;
import locale.LocaleUtils;
import app.fontinfo.FontInfo;
import app.fontrequest.FontRequester;
import app.fonts.FontLoader;
import app.metadata.MetadataReader;
import app.tasks.TaskHolder;
import app.toggle.ToggleTarget;
import app.tracing.FontCompat;
import app.typeface.Typefaces;
import app.warranty2.WarrantyBrowserFragment;
import app.warranty2.WarrantyNavigationClickListener;
import app.webclient.WarrantyWebViewClient;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Base64;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.I_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;

import de.veldalin.bosch.toolbox2.JobTimerService;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.impl.Intro;
import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.DeviceScanner21;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomBottomSheetDialog;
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
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import app.adapters.FragmentTransactions;
import app.adapters.TaggedHolder;
import app.dispatch.Dispatcher;
import app.dispatch.PendingRunnable;
import app.rapport.CallbackSubscriber;
import app.screens.TutorialPages;

/**
 * Runs one of several unrelated actions, chosen by kind. The target must have the type that the
 * chosen branch casts it to, or run throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // A null completer is skipped, so posting this with no target does nothing.
            case 0:
                Completer completer = (Completer) this.target;
                if (completer != null) {
                    completer.complete(null);
                    return;
                }
                return;
            case 1:
                HomeField homeField = (HomeField) this.target;
                View view = (View) homeField.cellView.getParent();
                int measuredHeight = view != null ? view.getMeasuredHeight() : 0;
                ViewGroup.LayoutParams layoutParams = homeField.deleteOverlay.getLayoutParams();
                if (layoutParams != null) {
                    ImageView imageView = homeField.deleteOverlay;
                    // -1 is MATCH_PARENT. A measured height of 0 means the parent has not been
                    // laid out yet, so the overlay keeps its existing height rather than
                    // collapsing to zero.
                    layoutParams.width = -1;
                    if (measuredHeight != 0) {
                        layoutParams.height = measuredHeight;
                    }
                    imageView.setLayoutParams(layoutParams);
                }
                homeField.deleteOverlay.setVisibility(0);
                return;
            case 2:
                HomeTablet homeTablet = (HomeTablet) this.target;
                int i = StartupTutorialTabletActivity.defaultTab2;
                Intent intent = new Intent(homeTablet, (Class<?>) StartupTutorialTabletActivity.class);
                intent.putExtra("content", new TutorialPages(HomeTileManager.needsLanguageSelection(homeTablet)));
                homeTablet.startActivityForResult(intent, 2);
                return;
            case 3:
                View view2 = ((ItemDecorationState) this.target).view;
                ViewParent parent = view2.getParent();
                // The view is removed only when its parent is a ViewGroup. A detached view is left
                // as it is.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view2);
                    return;
                }
                return;
            case 4:
                ImageDetails imageDetails = (ImageDetails) this.target;
                int i3 = ImageDetails.DEFAULT_FLAG;
                imageDetails.getClass();
                try {
                    ((InputMethodManager) imageDetails.getSystemService("input_method")).toggleSoftInput(2, 1);
                    return;
                } catch (Exception e) {
                    Timber.e("Error showing keyboard %s", e.getMessage());
                    return;
                }
            case 5:
                JobTimerService jobTimerService = (JobTimerService) this.target;
                int i4 = JobTimerService.DEFAULT_FLAG;
                // The timer notification update is subscribed only on devices with Bluetooth LE.
                // Otherwise the case does nothing.
                if (jobTimerService.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                    FloodlightAPI.updateTimerNotification().subscribe(new CallbackSubscriber(2, jobTimerService));
                    return;
                }
                return;
            case 6:
                // Advances every registered animation by one frame and schedules the next frame if needed.
                ScrollHelper scrollHelper = (ScrollHelper) ((ScrollHelper) this.target).host.first;
                // Two clock reads are taken. uptimeMillis is the frame time written into each
                // entry, and uptimeMillis2 is only compared against the delayed start times.
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList arrayList = scrollHelper.frames;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                for (int i5 = 0; i5 < arrayList.size(); i5++) {
                    AnimationEntry animationEntry = (AnimationEntry) arrayList.get(i5);
                    if (animationEntry != null) {
                        Graph graph = scrollHelper.timestamps;
                        Long l = (Long) graph.get(animationEntry);
                        if (l != null) {
                            // An entry whose start time has not been reached is skipped for this
                            // frame. Once that time is reached, it leaves the map and is animated
                            // from then on.
                            if (l.longValue() >= uptimeMillis2) {
                                continue;
                            }
                            graph.remove(animationEntry);
                        }
                        long lastFrame = animationEntry.lastFrame;
                        // A lastFrame of 0 marks the first frame. Its time is recorded and the
                        // current value is published without stepping the spring.
                        if (lastFrame == 0L) {
                            animationEntry.lastFrame = uptimeMillis;
                            animationEntry.notifyValue(animationEntry.value);
                        } else {
                            animationEntry.lastFrame = uptimeMillis;
                            float f = AnimationEntry.scrollHelper().scale;
                            // The elapsed time is divided by the duration scale. For example, 16
                            // ms at a scale of 0.5 gives a 32 ms step. A scale of 0 gives a huge
                            // step, which drives the spring straight to its end.
                            long j2 = f == 0.0f ? Integer.MAX_VALUE : (long) ((uptimeMillis - lastFrame) / f);
                            boolean finished;
                            // A fresh entry jumps to its target and ends on this frame. A pending
                            // target replaces the spring target first.
                            if (animationEntry.fresh) {
                                float f2 = animationEntry.pendingTarget;
                                // Float.MAX_VALUE in pendingTarget means no pending target.
                                if (f2 != Float.MAX_VALUE) {
                                    animationEntry.spring.target = f2;
                                    animationEntry.pendingTarget = Float.MAX_VALUE;
                                }
                                animationEntry.value = (float) animationEntry.spring.target;
                                animationEntry.velocity = 0.0f;
                                animationEntry.fresh = false;
                                finished = true;
                            } else {
                                if (animationEntry.pendingTarget != Float.MAX_VALUE) {
                                    SpringModel springModel = animationEntry.spring;
                                    float f3 = animationEntry.value;
                                    float f4 = animationEntry.velocity;
                                    // A target change in mid-flight splits the step. The first
                                    // half runs toward the old target and the second half toward
                                    // the new one, so motion stays continuous. Integer halving
                                    // drops 1 ms on odd steps: 33 ms becomes 16 + 16.
                                    long j3 = j2 / 2L;
                                    StateVector c = springModel.update(j3, f3, f4);
                                    springModel.target = animationEntry.pendingTarget;
                                    animationEntry.pendingTarget = Float.MAX_VALUE;
                                    StateVector c2 = springModel.update(j3, c.position, c.velocity);
                                    animationEntry.value = c2.position;
                                    animationEntry.velocity = c2.velocity;
                                } else {
                                    StateVector c3 = animationEntry.spring.update(j2, animationEntry.value, animationEntry.velocity);
                                    animationEntry.value = c3.position;
                                    animationEntry.velocity = c3.velocity;
                                }
                                // The value is kept within ±Float.MAX_VALUE so that an
                                // overshooting spring never publishes an infinity.
                                animationEntry.value = Math.max(animationEntry.value, -3.4028235E38f);
                                float clamped = Math.min(animationEntry.value, Float.MAX_VALUE);
                                animationEntry.value = clamped;
                                float f5 = animationEntry.velocity;
                                SpringModel springModel2 = animationEntry.spring;
                                springModel2.getClass();
                                // The entry counts as settled only when both speed and distance to
                                // target are under their thresholds. It then snaps exactly onto
                                // the target.
                                if (Math.abs(f5) < springModel2.velocityThreshold
                                        && Math.abs(clamped - ((float) springModel2.target)) < springModel2.valueThreshold) {
                                    animationEntry.value = (float) animationEntry.spring.target;
                                    animationEntry.velocity = 0.0f;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            // The clamp is repeated here because the fresh branch skips the
                            // earlier one.
                            float min2 = Math.min(animationEntry.value, Float.MAX_VALUE);
                            animationEntry.value = min2;
                            float max = Math.max(min2, -3.4028235E38f);
                            animationEntry.value = max;
                            animationEntry.notifyValue(max);
                            if (finished) {
                                ArrayList arrayList2 = animationEntry.endActions;
                                animationEntry.notified = false;
                                ScrollHelper scrollHelper3 = AnimationEntry.scrollHelper();
                                scrollHelper3.timestamps.remove(animationEntry);
                                ArrayList arrayList3 = scrollHelper3.frames;
                                int indexOf = arrayList3.indexOf(animationEntry);
                                // The slot is set to null instead of removed, so the outer loop's
                                // indices stay valid. The dirty flag triggers compaction after the
                                // loop.
                                if (indexOf >= 0) {
                                    arrayList3.set(indexOf, null);
                                    scrollHelper3.dirty = true;
                                }
                                // lastFrame goes back to 0, so a restarted entry takes the
                                // first-frame path again.
                                animationEntry.lastFrame = 0L;
                                animationEntry.active = false;
                                for (int i7 = 0; i7 < arrayList2.size(); i7++) {
                                    if (arrayList2.get(i7) != null) {
                                        throw FragmentTransactions.makeIndexException(arrayList2, i7);
                                    }
                                }
                                // The loop walks backwards so that each removal does not shift the
                                // indices still to be visited.
                                for (int size = arrayList2.size() - 1; size >= 0; size--) {
                                    if (arrayList2.get(size) == null) {
                                        arrayList2.remove(size);
                                    }
                                }
                            }
                        }
                    }
                }
                // Null slots left by finished entries are compacted once per frame, after
                // iteration has ended.
                if (scrollHelper.dirty) {
                    for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                        if (arrayList.get(size2) == null) {
                            arrayList.remove(size2);
                        }
                    }
                    // On API 33 and above, the duration-scale listener is unregistered as soon as
                    // nothing is animating. The holder is then cleared so that it can be
                    // registered afresh later.
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        TaggedHolder taggedHolder = scrollHelper.holder;
                        ValueAnimator.unregisterDurationScaleChangeListener((FrameHolder) taggedHolder.first);
                        taggedHolder.first = null;
                    }
                    scrollHelper.dirty = false;
                }
                // The next frame is requested only while entries remain. An empty list stops the
                // frame loop.
                if (arrayList.size() > 0) {
                    ((Choreographer) scrollHelper.choreo.first).postFrameCallback(new FrameRunnable(scrollHelper.dispatch));
                    return;
                }
                return;
            case 7:
                WarrantyBrowser.updateTitleBar((WarrantyBrowser) this.target);
                return;
            case 8:
                WarrantyBrowserView warrantyBrowserView = ((WarrantyWebViewClient) this.target).browserView;
                try {
                    InputStream open = warrantyBrowserView.getContext().getAssets().open("warranty_script.js");
                    byte[] bArr = new byte[open.available()];
                    open.read(bArr);
                    open.close();
                    // Flag 2 is NO_WRAP. The Base64 text has no line breaks, so it fits inside the
                    // single-quoted JavaScript string that atob decodes in the page.
                    String encodeToString = Base64.encodeToString(bArr, 2);
                    warrantyBrowserView.getWebView().loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = window.atob('" + encodeToString + "');parent.appendChild(script)})()");
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 9:
                // Loads the font, builds the emoji metadata and reports the outcome to the listener.
                FontLoader fontLoader = (FontLoader) this.target;
                // Without a listener nobody would see the result, so loading is skipped entirely.
                synchronized (fontLoader.lock) {
                    if (fontLoader.listener == null) {
                        return;
                    }
                }
                try {
                    FontInfo fetch = fontLoader.fetch();
                    int i9 = fetch.resultCode;
                    if (i9 == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    // Any result code other than 0 becomes an exception. The catch below reports
                    // it through onFailed.
                    if (i9 != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + i9 + ")");
                    }
                    TaskHolder taskHolder;
                    try {
                        int i10 = FontCompat.TAG;
                        // Each Trace.beginSection is paired with an endSection in a finally block,
                        // so the sections stay balanced even when loading throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontRequester fontRequester = fontLoader.requester;
                        Context context = fontLoader.context;
                        fontRequester.getClass();
                        FontInfo[] fontInfoArr = {fetch};
                        Trace.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = Typefaces.instance.g(context, fontInfoArr, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer openBuffer = androidx.core.graphics.TypefaceCompatUtil.mmap(fontLoader.context, null, fetch.uri);
                        // A missing buffer or typeface is turned into a failure, not a partial
                        // result.
                        if (openBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            taskHolder = new TaskHolder(typeface, MetadataReader.read(openBuffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The listener is read again under the lock instead of reusing the earlier
                    // check. onLoaded is skipped if it has become null.
                    synchronized (fontLoader.lock) {
                        LocaleUtils loadCallback = fontLoader.listener;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(taskHolder);
                        }
                    }
                    // finish runs on both the success path and the failure path.
                    fontLoader.finish();
                    return;
                } catch (Throwable th) {
                    synchronized (fontLoader.lock) {
                        LocaleUtils loadCallback2 = fontLoader.listener;
                        if (loadCallback2 != null) {
                            loadCallback2.onFailed(th);
                        }
                    }
                    fontLoader.finish();
                    return;
                }
            case 10:
                Intro intro = (Intro) this.target;
                int i11 = Intro.DEFAULT_FLAG;
                intro.getClass();
                // The tablet or phone home screen is chosen at launch time. Finishing the intro
                // keeps it off the back stack.
                intro.startActivity(new Intent(intro, ToolboxApplication.instance.isTablet() ? HomeTablet.class : Home.class));
                intro.finish();
                return;
            case 11:
                WarrantyBrowserFragment warrantyBrowserFragment = (WarrantyBrowserFragment) this.target;
                AppCompatActivity appCompatActivity = warrantyBrowserFragment.activity;
                String str = warrantyBrowserFragment.title;
                TextView textView = (TextView) appCompatActivity.findViewById(R.id.toolBarTitle);
                if (textView != null) {
                    textView.setText(str);
                }
                ImageView imageView2 = (ImageView) warrantyBrowserFragment.getActivity().findViewById(R.id.btn_warranty_close);
                if (imageView2 != null) {
                    imageView2.setVisibility(0);
                    // The close button gets one of three listeners. Listener 0 is used when there
                    // is no page history and no close listener. The close listener is used when
                    // there is no history. Listener 1 is used whenever the web view can go back.
                    if (warrantyBrowserFragment.closeListener == null && !warrantyBrowserFragment.browserView.getWebView().canGoBack()) {
                        imageView2.setOnClickListener(new WarrantyNavigationClickListener(warrantyBrowserFragment, 0));
                        return;
                    } else if (!warrantyBrowserFragment.browserView.getWebView().canGoBack()) {
                        imageView2.setOnClickListener(warrantyBrowserFragment.closeListener);
                        return;
                    } else {
                        imageView2.setOnClickListener(new WarrantyNavigationClickListener(warrantyBrowserFragment, 1));
                        return;
                    }
                }
                return;
            case 12:
                I_2 i12 = (I_2) this.target;
                androidx.lifecycle.v_2 registry = i12.h;
                int i13 = i12.d;
                // ON_PAUSE is sent only while d is 0. ON_STOP additionally needs b at 0 and e set,
                // and the pause branch sets e. The flag f records that ON_STOP was sent.
                if (i13 == 0) {
                    i12.e = true;
                    registry.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (i12.b == 0 && i12.e) {
                    registry.e(androidx.lifecycle.m_2.ON_STOP);
                    i12.f = true;
                    return;
                }
                return;
            case 13:
                PendingRunnable pendingRunnable = (PendingRunnable) this.target;
                Runnable runnable = pendingRunnable.action;
                // The action runs at most once. It is cleared only after it returns, so an action
                // that throws stays set.
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.action = null;
                    return;
                }
                return;
            case 14:
                Dispatcher.drain((Dispatcher) this.target);
                return;
            case 15:
                ((CarouselLayoutManager) this.target).u();
                return;
            case 16:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 17:
                ((ToggleTarget) this.target).apply(true);
                return;
            case 18:
                ((com.google.android.material.textfield.c_2) this.target).s(true);
                return;
            case 19:
                com.google.android.material.textfield.i_2 i_2Var = (com.google.android.material.textfield.i_2) this.target;
                boolean isPopupShowing = i_2Var.h.isPopupShowing();
                i_2Var.s(isPopupShowing);
                i_2Var.m = isPopupShowing;
                return;
            case 20:
                ((TextInputLayout) this.target).g.requestLayout();
                return;
            case 21:
                DeviceScanner21.invokeStopAndCleanup((DeviceScanner21) this.target);
                return;
            case 22:
                ViewBaseFragment.popChildFragmentBackStack((ViewBaseFragment) this.target);
                return;
            case 23:
                CustomBottomSheetDialog.expand((BottomSheetBehavior) this.target);
                return;
            case 24:
                RssiIndicatorView.update((RssiIndicatorView) this.target);
                return;
            case 25:
                FloodlightDevicesPresenter.refreshFromPresenter((FloodlightDevicesPresenter) this.target);
                return;
            case 26:
                FloodlightGroupSettingsPresenter.refreshGroup((FloodlightGroupSettingsPresenter) this.target);
                return;
            case 27:
                FloodlightGroupsPresenter.runRefresh((FloodlightGroupsPresenter) this.target);
                return;
            case 28:
                ((FloodlightLockDevicePresenter) this.target).refreshImpl();
                return;
            // Every kind outside 0 to 28 falls here, so its target must be an
            // AdapterItemsContainer.
            default:
                ((AdapterItemsContainer) this.target).clear();
                return;
        }
    }
}
