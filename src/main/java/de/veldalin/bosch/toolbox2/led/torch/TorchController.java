package de.veldalin.bosch.toolbox2.led.torch;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import timber.log.Timber;

/**
 * Switches the camera flash LED and keeps its state under "LedActive" in "Led_Preferences".
 */
public class TorchController {

    public final SharedPreferences prefs;
    private final TorchStateListener listener;

    public TorchController(Context context, TorchStateListener listener) {
        this.prefs = context.getSharedPreferences("Led_Preferences", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    /**
     * Sets the flash mode of the given camera, opening one when none is given. Returns the camera
     * in use, or null when none could be opened.
     */
    public Camera switchTorch(Camera camera, boolean on) {
        listener.onInputBlockedChanged(true);
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            if (on) {
                camera.startPreview();
            } else {
                camera.stopPreview();
            }
        } catch (RuntimeException e) {
            Timber.e(e, "Torch could not be switched");
        } finally {
            listener.onInputBlockedChanged(false);
        }
        return camera;
    }

    public void setLedActive(boolean active) {
        prefs.edit().putBoolean("LedActive", active).commit();
        listener.onLedStateChanged(active);
    }
}
