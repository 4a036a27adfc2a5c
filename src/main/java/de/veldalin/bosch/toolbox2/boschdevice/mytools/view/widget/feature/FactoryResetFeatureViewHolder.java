/*
 * Drives a factory reset button. It asks for confirmation, sends FactoryResetFeature(true) through
 * the callback and shows a spinner icon on the button. resetStarted makes the first update after a
 * confirmation leave the spinner running. The next update stops the spinner, shows the done icon
 * and records the time in timeNow. A later update restores the reset icon only if at least 300 ms
 * have passed. Cancelling the dialog, or calling cancelViewLoadingIndicator, restores the reset
 * icon at once.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureFactoryResetBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;

import java.util.Collection;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

class FactoryResetFeatureViewHolder extends FeatureViewHolder<FactoryResetFeature> {

    private final ViewCallback mCallback;
    /**
     * Null until inflate, so every other method must run after it.
     */
    private ToolFeatureFactoryResetBinding binding;
    /**
     * True from confirmation until the next update or cancel. While true, update leaves the
     * spinner running.
     */
    private boolean resetStarted;
    /**
     * Time the done icon was shown. It starts at 0, so an update before any reset immediately
     * shows the reset icon.
     */
    private long timeNow;

    public FactoryResetFeatureViewHolder(ViewCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup layout) {
        // Attaches to layout using the layout's own context rather than the layoutInflater
        // argument.
        binding = ToolFeatureFactoryResetBinding.inflate(LayoutInflater.from(layout.getContext()), layout, true);

        binding.buttonFactoryReset.setOnClickListener(this::showResetConfirmDialog);
    }

    @Override
    public void remove() {
        ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
    }

    @Override
    public void cancelViewLoadingIndicator() {
        resetButtonToInitialState();
        resetStarted = false;
    }

    @Override
    public void update(FactoryResetFeature feature) {
        // After a confirmation, the first update only clears the flag. The second update moves the
        // icon from spinner to done.
        if (!resetStarted) {
            enableProgressForChip(false);
        }
        resetStarted = false;
    }

    @Override
    public void update(Device mDevice, Collection<Feature> availableFeatures) {
        // nothing
    }

    @Override
    public void setEnabled(boolean enabled) {
        binding.buttonFactoryReset.setEnabled(enabled);
    }

    private void enableProgressForChip(boolean enable) {
        CircularProgressDrawable spinnerProgress;

        if (enable) {
            spinnerProgress = new CircularProgressDrawable(binding.buttonFactoryReset.getContext());
            spinnerProgress.setStyle(1);
            spinnerProgress.setBounds(0, 0, 42, 42);
            spinnerProgress.setColorSchemeColors(binding.buttonFactoryReset.getContext().getColor(R.color.colorPrimary));
            spinnerProgress.start();

            binding.buttonFactoryReset.setIcon(spinnerProgress);
        } else {
            Drawable icon = binding.buttonFactoryReset.getIcon();
            if (icon instanceof CircularProgressDrawable) {
                ((CircularProgressDrawable) icon).stop();

                binding.buttonFactoryReset.setIcon(binding.buttonFactoryReset.getContext().getDrawable(R.drawable.vector_new_done));

                // Starts the 300 ms window checked by the else branch on the following update.
                timeNow = System.currentTimeMillis();
            } else {
                // For example, with the done icon shown at time t, an update at t+200 keeps it,
                // while an update at t+300 shows the reset icon.
                long diff = System.currentTimeMillis() - timeNow;
                if (diff >= 300) {
                    resetButtonToInitialState();
                }
            }
        }
    }

    void onResetConfirmed(DialogInterface dialog, int which) {
        // The update is sent before the spinner starts, and resetStarted is set last, so the
        // confirmation always leaves the flag true.
        mCallback.onFeatureUpdate(new FactoryResetFeature(true));
        enableProgressForChip(true);

        resetStarted = true;
    }

    void onResetCancelled(DialogInterface dialog, int which) {
        cancelViewLoadingIndicator();
    }

    void showResetConfirmDialog(View view) {
        // Not cancelable, so either onResetConfirmed or onResetCancelled always runs.
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.tool_fragment_settings_title_alerts)
                .setCancelable(false)
                .setMessage(R.string.tool_fragment_settings_text_alert_factory_reset)
                .setPositiveButton(android.R.string.ok, this::onResetConfirmed)
                .setNegativeButton(android.R.string.cancel, this::onResetCancelled)
                .show();
    }

    private void resetButtonToInitialState() {
        Drawable icon = binding.buttonFactoryReset.getIcon();
        // A running spinner is stopped before its icon is replaced.
        if (icon instanceof CircularProgressDrawable) {
            ((CircularProgressDrawable) icon).stop();
        }

        binding.buttonFactoryReset.setIcon(binding.buttonFactoryReset.getContext().getDrawable(R.drawable.vector_new_reset));
    }

    public interface ViewCallback {
        void onFeatureUpdate(FactoryResetFeature feature);
    }
}
