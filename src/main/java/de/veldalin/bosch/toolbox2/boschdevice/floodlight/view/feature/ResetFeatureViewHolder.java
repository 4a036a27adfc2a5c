/*
 * Shows a factory-reset button and drives it through confirm, send and feedback. A click opens a
 * non-cancelable dialog; confirming sends a ResetFeature with the device's local pin through the
 * ViewCallback and puts a spinner on the button, while cancelling restores the reset icon. Later
 * updates swap the spinner for a done icon and then, after a short delay, back to the reset icon,
 * with resetStarted letting the first update after a send pass without touching the icon.
 * update(Device, ...) must run before any click, since the pin is read from the stored device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.feature;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureFactoryResetBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;

import java.util.Collection;

public class ResetFeatureViewHolder extends FeatureViewHolder<ResetFeature> {
    private final ViewCallback mCallback;
    private ToolFeatureFactoryResetBinding binding;

    private FloodlightDevice mDevice;
    /**
     * Set when a reset is sent. The next update only clears it, so the spinner survives that first
     * update.
     */
    private boolean resetStarted;
    /**
     * Time the done icon was shown. It starts at 0, so an update with no spinner and no recent
     * done icon resets the icon at once.
     */
    private long timeNow;

    public ResetFeatureViewHolder(ResetFeatureViewHolder.ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void update(ResetFeature updatedFeature) {
        if (!resetStarted) {
            enableProgressForChip(false);
        }
        resetStarted = false;
    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        mDevice = (FloodlightDevice) device;
        if (!resetStarted) {
            enableProgressForChip(false);
        }
        resetStarted = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        binding.buttonFactoryReset.setEnabled(enabled);
    }


    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflates with the parent's context instead of the given inflater and attaches to the
        // parent, so remove can later detach the root.
        binding = ToolFeatureFactoryResetBinding.inflate(LayoutInflater.from(parent.getContext()),parent,true);
        binding.buttonFactoryReset.setOnClickListener(v -> performReset(v.getContext()));
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        parent.removeView(binding.getRoot());
    }

    @Override
    public void cancelViewLoadingIndicator() {
        // Drops any spinner and the pending-reset flag, so the next update treats the button as
        // idle.
        resetButtonToInitialState();
        resetStarted = false;
    }

    private void performReset(Context context) {
        // The pin is captured at click time, so the sent feature uses this value even if the
        // stored device changes while the dialog is open.
        final int localPin = mDevice.localPin;

        new AlertDialog.Builder(context)
                .setTitle(R.string.tool_fragment_settings_title_alerts)
                .setCancelable(false)
                .setMessage(R.string.tool_fragment_settings_text_alert_factory_reset)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onResetConfirmed(this, localPin, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onResetCancelled(this, dialog, which))
                .show();
    }

    /**
     * Static helpers take the holder explicitly. Confirming sends the feature first, then shows
     * the spinner and arms resetStarted.
     */
    private static void onResetConfirmed(ResetFeatureViewHolder holder, int pin, DialogInterface dialog, int which) {
        ResetFeature feature = new ResetFeature(pin);
        holder.mCallback.onFeatureUpdate(feature);
        holder.enableProgressForChip(true);
        holder.resetStarted = true;
    }

    private static void onResetCancelled(ResetFeatureViewHolder holder, DialogInterface dialog, int which) {
        holder.cancelViewLoadingIndicator();
    }

    private void enableProgressForChip(boolean enable) {
        if (enable) {
            CircularProgressDrawable drawable = new CircularProgressDrawable(binding.buttonFactoryReset.getContext());
            drawable.setStyle(1);
            drawable.setBounds(0, 0, 42, 42);
            drawable.setColorSchemeColors(binding.buttonFactoryReset.getContext().getColor(R.color.colorPrimary));
            drawable.start();
            binding.buttonFactoryReset.setIcon(drawable);
        } else {
            // Runs on updates. A running spinner is stopped and replaced by the done icon, and its
            // time is recorded; otherwise the reset icon returns only once 300 ms have passed. For
            // example, with the done icon shown at t, an update at t+100 keeps it and one at t+500
            // restores the reset icon.
            Drawable drawable = binding.buttonFactoryReset.getIcon();
            if (drawable instanceof CircularProgressDrawable) {
                ((CircularProgressDrawable) drawable).stop();
                binding.buttonFactoryReset.setIcon(binding.buttonFactoryReset.getContext().getDrawable(R.drawable.vector_new_done));
                timeNow = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - timeNow >= 300) {
                resetButtonToInitialState();
            }
        }
    }

    private void resetButtonToInitialState() {
        Drawable drawable = binding.buttonFactoryReset.getIcon();
        if (drawable instanceof CircularProgressDrawable) {
            ((CircularProgressDrawable) drawable).stop();
        }
        // Restores the idle icon whatever was shown, stopping a spinner first so it does not keep
        // animating.
        binding.buttonFactoryReset.setIcon(binding.buttonFactoryReset.getContext().getDrawable(R.drawable.vector_new_reset));
    }

    public interface ViewCallback {
        void onFeatureUpdate(ResetFeature feature);
    }
}
