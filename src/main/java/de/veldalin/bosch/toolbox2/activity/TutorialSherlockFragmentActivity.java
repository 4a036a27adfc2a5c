package de.veldalin.bosch.toolbox2.activity;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Base for screens that show a tutorial fragment under the tag "tFragment". Subclasses supply the
 * help screen class and the video URL.
 */
public abstract class TutorialSherlockFragmentActivity extends
		DefaultSherlockFragmentActivity {

	public abstract Class<?> getHelpActivityClass();

	/**
	 * @return the video url associated with the tutorial fragment.
	 */
	public abstract String getVideoUrl();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Method used to react to an onclick event in the close tutorial fragment button.
	 * closes tutorial.
	 */
	public void onTutorialCloseClicked(View view) {
		closeTutorialFragment();
	}

	/**
	 * Method used to react to an onclick event in the view related to the play tutorial
	 * video. Opens the video that is associated with the tutorial with an intent.
	 */
	public void onPlayVideoClicked(View view) {
		// A null URL makes the click do nothing, so screens without a video can return null.
		String url = getVideoUrl();
		if (url != null) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		}

	}

	/**
	 * Method used to react to an onclick event in the view related to the help section.
	 * Starts the help activity related to the tool tutorial.
	 */
	public void onHelpSectionClicked(View view) {
		// The help screen is started before the tutorial is closed, so one click does both.
		startActivity(new Intent(this, getHelpActivityClass()));
		closeTutorialFragment();
	}

	/**
	 * method used to closed the tutorial fragment. it will also show the action bar.
	 */
	public void closeTutorialFragment() {
		// close the tutorial fragment
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// If the action bar is null, the exception also skips the ft.remove call, but ft.commit() below
		// still runs. Any failure in the tag lookup is likewise swallowed.
		try {
			getSupportActionBar().show();// show action bar
			ft.remove(getSupportFragmentManager().findFragmentByTag("tFragment"));
		} catch (Exception e) {
			// the action bar or the tutorial fragment may be unavailable
		}
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only closes the tutorial while a fragment tagged "tFragment" exists. Otherwise
			// it falls through to the default key handling.
			if (getSupportFragmentManager().findFragmentByTag("tFragment") != null) {
				closeTutorialFragment();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
