/*
 * Toggles the camera LED from a nearly invisible activity. onCreate builds a TorchController and
 * registers for the preview surface, surfaceCreated opens the static Camera, and surfaceChanged
 * reads the stored "LedActive" flag to choose on or off, broadcasts that choice to every created
 * widget, then either lights the torch and returns to the caller or marks it off and finishes.
 * onDestroy switches the torch off and releases the camera. Controller callbacks are forwarded as
 * "CALLBACK_ACTION" broadcasts: type 2 carries the LED state, type 3 signals an input-blocked
 * change.
 */
package de.veldalin.bosch.toolbox2.widget.helper;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.led.torch.TorchController;
import de.veldalin.bosch.toolbox2.led.torch.TorchStateListener;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.widget.LedWidgetImpl1;
import de.veldalin.bosch.toolbox2.widget.LedWidgetImpl2;
import de.veldalin.bosch.toolbox2.widget.LedWidgetImpl3;

/**
 * When the Widget is tapped, this activity is launched to toggle the LED
 */
public class TransparentActivity extends AppCompatActivity implements SurfaceHolder.Callback, TorchStateListener {

    /**
     * Static, so one open Camera is shared across launches and stays held while the torch is on;
     * it is set back to null whenever it is released.
     */
    public static Camera camera;

    /**
     * Cleared in onDestroy only while it still points at the destroyed activity, so an older
     * instance being destroyed never clears a newer one.
     */
    private static TransparentActivity instance;

    /**
     * Its action selects the branch in surfaceChanged, and its "className" extra names the
     * activity to return to after switching on.
     */
    public Intent startIntent;

    public TorchController controller;

    /**
     * While true, surfaceChanged does nothing, so taps are ignored.
     */
    public boolean inputBlocked = false;

    public static TransparentActivity getInstance() {
        return instance;
    }

    //callback from TorchController to notify the state of LED
    @Override
    public void onLedStateChanged(boolean state) {
        try {
            // Request code 0 and the same action mean types 2 and 3 share one PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces its extras on each send.
            Intent intent = new Intent("CALLBACK_ACTION");
            intent.putExtra("type", 2);
            intent.putExtra("active", state);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    //callback to see if input is blocked
    @Override
    public void onInputBlockedChanged(boolean blocked) {
        // Set before the broadcast, so anything reading this public field through getInstance() on
        // receipt sees the new value.
        inputBlocked = blocked;

        // notify listeners that the blocked state changed
        try {
            // Type 3 carries no state extra, unlike type 2.
            Intent intent = new Intent("CALLBACK_ACTION");
            intent.putExtra("type", 3);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the controller exists, so getInstance() already returns this activity during
        // any callback.
        instance = this;

        this.startIntent = getIntent(); // save the intent to go back to the calling activity

        // This activity is passed for both constructor arguments; it implements
        // TorchStateListener.
        controller = new TorchController(this, this);

        setContentView(R.layout.transparentactivity);

        final SurfaceView surfaceView = findViewById(R.id.svCameraPreview);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // The legacy Camera preview needed push buffers on older platform levels, where this call
        // is not ignored.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }

        // release the resources
        try {
            // Order matters: switchTorch may hand back a different Camera, and that one is marked
            // inactive, then released and cleared.
            if (camera != null) {
                camera = controller.switchTorch(camera, false);
                controller.setLedActive(false);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            getPackageName();
        }
    }

    // When this activity launches, this onSurfaceCreated is called first
    // so we setPreviewDisplay in this
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A camera already held from an earlier launch, for example with the torch on, is
            // reused instead of opened again.
            if (camera == null) {
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            Timber.e(e, "Error opening camera");
            // Leaves camera null, so a later attempt to switch on shows "Camera not available" and
            // finishes.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    // this is called right after so, this is where we should toggle the LED
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        String action = startIntent.getAction();
        if ((action.equals("IN_APP") || action.equals("BOSCH_FLASHLIGHT_WIDGET")) && !inputBlocked) { // if the flashlight is activated through widget or within the app, we show the toggle button state
            // A widget tap on a device without flash frees the camera and hands off to a fallback
            // activity through an implicit intent with this action and category.
            if (action.equals("BOSCH_FLASHLIGHT_WIDGET") && !(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                // start the fallback activity for devices without a camera flash
                try {
                    Intent intent = new Intent("de.veldalin.bosch.toolbox2.widget.helper.START_FROM_LED_WIDGET");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addCategory("de.veldalin.bosch.toolbox2.widget.helper.INTENT_BOSCH_CATEGORY");
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                finish();
            } else {
                if (controller == null) {
                    controller = new TorchController(this, this);
                }
                SharedPreferences prefs = controller.prefs;
                // The target is the inverse of the stored flag; missing prefs or key count as off.
                // Example: LedActive true gives _setOn false, the off path.
                boolean _setOn = !(prefs != null && prefs.getBoolean("LedActive", false));

                // Only switching on needs a camera; switching off proceeds with camera null.
                if (_setOn && camera == null) {
                    Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // Slots 0, 1 and 2 map to key_widget_1..3 and LedWidgetImpl1..3; only slots
                // flagged as created in default prefs are told the new state, before the torch
                // actually switches.
                for (int i = 0; i < 3; i++) {

                    String appWidgetKey;
                    switch (i) {
                        case (0):
                            appWidgetKey = "key_widget_1";
                            break;
                        case (1):
                            appWidgetKey = "key_widget_2";
                            break;
                        default:
                            appWidgetKey = "key_widget_3";
                    }
                    boolean isWidgetCreated = (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())).getBoolean(appWidgetKey, false);

                    if (isWidgetCreated) { // if widget is not added this code should not be executed
                        // need to update every widget on the user's home screen because
                        // we are setting on/off here. Broadcast to Widget saying _setOn
                        Class widgetClass;
                        switch (i) {
                            case (0):
                                widgetClass = LedWidgetImpl1.class; break;
                            case (1):
                                widgetClass = LedWidgetImpl2.class; break;
                            default:
                                widgetClass = LedWidgetImpl3.class;
                        }
                        Intent intent = new Intent(this, widgetClass);
                        intent.setAction("de.veldalin.bosch.toolbox2.widget.UPDATE_UI");
                        intent.putExtra("active", _setOn);
                        try {
                            // Each widget class gets its own PendingIntent despite request code 0,
                            // because the target component is part of PendingIntent identity.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //set the LED on or off
                if (_setOn) {
                    // switchTorch returns the camera to keep, stored back into the shared field.
                    camera = controller.switchTorch(camera, true);
                    controller.setLedActive(true);
                    String className = startIntent.getStringExtra("className");

                    Intent intent = null;

                    // Without a className the home screen is shown; otherwise the named activity
                    // is brought back to the front without animation.
                    if (className == null) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        try {
                            intent = new Intent(this, Class.forName(className));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        } catch (ClassNotFoundException e) {
                            Timber.e("Error setting intent flags %s", e.getMessage());
                        }
                    }

                    // try to get back to the last running activity
                    startActivity(intent);

                } else {
                    // finish() leads to onDestroy, which performs the actual torch switch-off and
                    // camera release.
                    controller.setLedActive(false);
                    finish();
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
