/*
 * Drives a flashlight screen with two light sources that are kept mutually exclusive: the camera
 * LED and a full-brightness screen. Each button's listener first switches off the other source if
 * it is on, then toggles its own. switchDisplayLight changes the window brightness and, after 500
 * ms, hides the lamp image and the action bar. switchLedLight launches TransparentActivity and
 * updates the button and overlay from the LED state it read just before. onResume acquires a
 * screen wake lock and reads the system brightness that turning the screen light off restores;
 * onPause releases that lock, so the two must run in pairs.
 */
package de.veldalin.bosch.toolbox2.flashlight;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.widget.helper.LedManipulator;
import de.veldalin.bosch.toolbox2.widget.helper.TransparentActivity;

public class FlashlightFragment extends Fragment {

	private ImageButton ledButton;
	private ImageButton screenButton;
	/**
	 * A new lock is created and acquired in each onResume and released in onPause, so onPause
	 * relies on onResume having run first.
	 */
	private PowerManager.WakeLock lock;
	private boolean displayLightactive = false;
	/**
	 * The system brightness on its 0..255 scale, read in onResume, or 100 when the setting is
	 * missing.
	 */
	private int screenLightLevel = 0;
	private ImageView lampImage;
	private ImageView semitransparentLayer;
	private Object monitorObject = new Object();
	/**
	 * Set in onPause and cleared in onResume only when the LED-on UI is restored there.
	 */
	private boolean paused = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/**
		 * Find the views and set up the light buttons.
		 */

		View fragmentView = inflater.inflate(R.layout.flashlight_fragment,
				container, false); // inflate layout

		final FragmentActivity activity = getActivity();

		lampImage = (ImageView) fragmentView.findViewById(R.id.led_lamp);
		semitransparentLayer = (ImageView) fragmentView
				.findViewById(R.id.led_semitransparent_layer);

		ledButton = (ImageButton) fragmentView
				.findViewById(R.id.led_imagebutton);

		screenButton = (ImageButton) fragmentView
				.findViewById(R.id.screen_imagebutton);

		screenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the LED is on while the screen light is off, the LED is switched off before
				// the screen light goes on.
				if (!displayLightactive && LedManipulator.isLightOn(activity)) { // only one
																					// light
																					// at
																					// a
																					// time
					switchLedLight();
					switchDisplayLight();
				} else {
					switchDisplayLight();
				}
			}
		});

	

		// The LED button is disabled on devices that LedManipulator reports as having no LED.
		ledButton.setEnabled(LedManipulator.hasLed(activity));
		ledButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the screen light is on, it is switched off before the LED is toggled, so only
				// one light is ever lit.
				if (displayLightactive) { // the screen light is switched on
					switchDisplayLight();
					switchLedLight();

				} else {
					switchLedLight();
				}
			}
		});

		// check if we need to reset the ui after a reboot
		resetLedState();

		return fragmentView;
	}

	/**
	 * Toggles the screen light.
	 * 
	 * @return whether the screen light is now active
	 */
	private boolean switchDisplayLight() {
		if (displayLightactive) {
			// switch it off

			displayLightactive = false;
			screenButton
					.setBackgroundResource(R.drawable.led_button_selector_inactive);
			// Restores the level read from system settings in onResume, scaled from 0..255 to 0..100.
			setScreenBrightness(screenLightLevel * 100 / 255);

			AppCompatActivity act = (AppCompatActivity) FlashlightFragment.this
					.getActivity();
			act.getSupportActionBar().show();

			// The delayed task checks the flag again, so a second toggle within 500 ms keeps the
			// lamp image from reappearing while the screen light is on.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (displayLightactive == false)
						lampImage.setVisibility(View.VISIBLE);

				}
			}, 500);

		} else {
			// switch it on!

			displayLightactive = true;
			screenButton
					.setBackgroundResource(R.drawable.led_button_selector_active);
			setScreenBrightness(100);

			Handler handler = new Handler();
			// After 500 ms the task hides the lamp and the action bar only if the screen light is
			// still on. The null checks cover a fragment that has been detached from its activity
			// in the meantime.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (displayLightactive == true) {
						lampImage.setVisibility(View.INVISIBLE);

						ActionBar actionbar = null;
						AppCompatActivity act = (AppCompatActivity) FlashlightFragment.this
								.getActivity();
						if (act != null) {
							actionbar = act.getSupportActionBar();
						}
						if (actionbar != null) {
							actionbar.hide();
						}
					}
				}
			}, 500);
		}

		return displayLightactive;
	}

	/**
	 * switches the state of the cameras flash led.
	 */
	private void switchLedLight() {

		// the monitor serializes the LED toggling
		final FragmentActivity activity = getActivity();
		synchronized (monitorObject) {
			// The state is read before TransparentActivity is launched, so the branch below shows
			// the state the LED is switching to: a lit LED means it is now going off.
			boolean wasActive = LedManipulator.isLightOn(activity);

			Intent intent = new Intent(activity, TransparentActivity.class);
			intent.setAction("IN_APP");
			// The two flags are separate single bits, so adding them gives the same value as
			// OR-ing them.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					+ Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Passes the calling activity's class name to TransparentActivity as the "className"
			// extra.
			intent.putExtra("className", activity.getClass().getName());
			startActivity(intent);

			if (wasActive) {
				ledButton
						.setBackgroundResource(R.drawable.led_button_selector_inactive);
				semitransparentLayer.setVisibility(View.INVISIBLE);
			} else {
				ledButton
						.setBackgroundResource(R.drawable.led_button_selector_active);
				semitransparentLayer.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				// After 500 ms the overlay is shown again only if the LED really reports on;
				// otherwise it is left as it is.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (LedManipulator.isLightOn(activity)) {
							semitransparentLayer.setVisibility(View.VISIBLE);
						}
					}
				}, 500);
			}
		}


	}

	@Override
	public void onPause() {
		// Releases the wake lock taken in onResume, so the screen may dim once the fragment is no
		// longer in front.
		lock.release();
		paused = true;
		super.onPause();
	}

	@Override
	public void onStop() {
		// Any open TransparentActivity instance is closed when this fragment stops.
		if (TransparentActivity.getInstance() != null)
			TransparentActivity.getInstance().finish();
		super.onStop();
	}

	/**
	 * This is not a Fragment callback, so it runs only when the host calls it.
	 */
	public void onBackPressed() {
		if (TransparentActivity.getInstance() != null) {
			TransparentActivity.getInstance().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		final FragmentActivity activity = getActivity();
		// The active LED UI is restored only when returning from a pause with the LED lit and the
		// screen light off; in every other case the button and overlay are shown as inactive.
		if (LedManipulator.isLightOn(activity)&& paused&& !displayLightactive ) {
			ledButton
					.setBackgroundResource(R.drawable.led_button_selector_active);
			semitransparentLayer.setVisibility(View.VISIBLE);
			paused = false;
		} else {
			ledButton
					.setBackgroundResource(R.drawable.led_button_selector_inactive);
			semitransparentLayer.setVisibility(View.INVISIBLE);
		}

		PowerManager pm = (PowerManager) activity
				.getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the fragment is resumed.
		lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PortaLED");
		lock.acquire();
		screenLightLevel = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 100);
	}

	
	/**
	 * Converts a 0..100 percentage into the window's 0.0..1.0 screenBrightness, which affects only
	 * this activity's window and not the system setting. For example, a system level of 128
	 * arrives as 128*100/255 = 50 after integer division and becomes 0.5.
	 */
	public void setScreenBrightness(int lightLevel) {
		final FragmentActivity activity = getActivity();
		WindowManager.LayoutParams layoutParams = activity.getWindow()
				.getAttributes();
		layoutParams.screenBrightness = (float) lightLevel / 100;
		activity.getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An LED left on is toggled off as the fragment is destroyed.
		if (LedManipulator.isLightOn(getActivity()))
		{
			this.switchLedLight();
		}
	}
	
	/**
	 * Resets the flashlight widgets by setting the shared pref to inactive
	 * and broadcasting a UI update.
	 */
	private void resetLedState() {

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"Led_Preferences", Context.MODE_PRIVATE);

		if (prefs != null) {
			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putBoolean("LedActive", false);
			prefEditor.commit();
		}

		try {

			// The "active" extra false tells receivers of the UPDATE_UI action to show the LED as
			// off. The broadcast is sent through an immutable PendingIntent, and a cancelled
			// intent or a NoSuchMethodError is only logged, so view creation goes on.
			Intent i = new Intent("de.veldalin.bosch.toolbox2.widget.UPDATE_UI");
			i.putExtra("active", false);
			PendingIntent.getBroadcast(getActivity(),
					0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
					.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}

	}

}
