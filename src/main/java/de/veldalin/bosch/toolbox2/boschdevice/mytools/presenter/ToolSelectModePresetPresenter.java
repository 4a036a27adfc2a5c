/*
 * Loads the configuration of one tool mode, with its presets, through ToolsAPI, shows it in the
 * view, and polls for it again 5000 ms after each load ends, whether it succeeded or failed.
 * Polling runs only between onStarted and onStopped, because it needs the Handler made in
 * onStarted. Saving and deleting a preset stop the current request and polling, send the new
 * configuration, and then reload. The last loaded configuration is kept so that a preset can be
 * removed from it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.os.Handler;

import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModePreset;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolSelectPresetView;

import rx.Subscriber;
import rx.Subscription;

public class ToolSelectModePresetPresenter extends BasePresenter<ToolSelectPresetView> {

    /**
     * Non-null only between onStarted and onStopped; while it is null, refreshDelayed schedules
     * nothing, so polling stops.
     */
    private Handler mHandler;
    /**
     * Holds the latest load or save request; each new request first unsubscribes the previous one
     * through cancelRefresh.
     */
    private Subscription subscription;

    /**
     * Null until the first onNext delivers a configuration, and deletePreset builds on this value.
     */
    private ModeConfiguration modeWithPresets;

    private final String toolCategory;
    private final String modeName;

    public ToolSelectModePresetPresenter(String toolCategory, String modeName) {
        super(ToolSelectPresetView.class);
        this.toolCategory = toolCategory;
        this.modeName = modeName;
    }

    private final Runnable mRefreshTask = new PresenterRefreshRunnable(this, 3);

    private void refreshDelayed() {
        if (mHandler != null) {
            // Removing before posting keeps at most one refresh pending.
            mHandler.removeCallbacks(mRefreshTask);
            mHandler.postDelayed(mRefreshTask, 5000);
        }
    }

    public void cancelRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshTask);
        }

        if(subscription != null) {
            subscription.unsubscribe();
        }

        mView.showLoading(false);
    }

    @Override
    public void onStarted(boolean restored) {
        mHandler = new Handler();

        // After a restored start nothing is loaded or scheduled here, so polling resumes only once
        // refresh or save is called.
        if (!restored) {
            refresh();
        }
    }

    @Override
    public void onStopped() {
        cancelRefresh();
        mHandler = null;
    }

    public void refresh() {
        // Must come before showing loading, because refreshImpl calls cancelRefresh, which hides
        // the indicator.
        refreshImpl();
        mView.showLoading(true);
    }

    public void refreshImpl() {
        cancelRefresh();

        subscription = ToolsAPI.requestModeConfig(toolCategory, modeName)
                .subscribe(new Subscriber<ModeConfiguration>() {

                    // Success and failure both hide the loading indicator and reschedule, so
                    // polling continues after errors.
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        refreshDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        refreshDelayed();
                    }

                    @Override
                    public void onNext(ModeConfiguration modeWithPresets) {
                        setModeWithPresets(modeWithPresets);
                        mView.updateView(modeWithPresets);
                    }
                });
    }

    public void saveModeConfig(ModeConfiguration modeWithPresets) {
        cancelRefresh();

        // If the save stream emits no item or more than one, single turns that into an error,
        // which goes to onError.
        subscription = ToolsAPI.saveModeConfig(toolCategory, modeWithPresets)
                .single()
                .subscribe(new Subscriber<ToolModesLibrary>() {

                    @Override
                    public void onCompleted() {
                        // Reloads without showing the loading indicator.
                        refreshImpl();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e.getMessage() != null) {
                            mView.showError(e.getMessage());
                        }
                        // Reloads even after a failed save, so the view shows the configuration as
                        // it was loaded back.
                        refresh();
                    }

                    @Override
                    public void onNext(ToolModesLibrary modes) {
                        // use onCompleted
                    }
                });
    }

    public void deletePreset(ModePreset preset) {
        final ModeConfiguration.Builder builder = ModeConfiguration.builder();
        // Copies the stored configuration and drops the preset, so the save sends every other
        // preset unchanged.
        builder.setFrom(modeWithPresets).removePreset(preset);
        saveModeConfig(builder.build());
    }

    private void setModeWithPresets(ModeConfiguration modeWithPresets) {
        this.modeWithPresets = modeWithPresets;
    }
}
