package de.veldalin.bosch.toolbox2.activity;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Same tutorial handling as TutorialSherlockFragmentActivity, but built on DefaultActivity and
 * without touching the action bar.
 */
public abstract class TutorialCalnenixFragmentActivity extends
		DefaultActivity {

	public abstract Class<?> getHelpActivityClass();

	/**
	 * @return the video url associated with the tutorial fragment.
	 */
	public abstract String getVideoUrl();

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
		// The help screen is started first, then the tutorial is closed.
		startActivity(new Intent(this, getHelpActivityClass()));
		closeTutorialFragment();
	}

	/**
	 * method used to closed the tutorial fragment.
	 */
	public void closeTutorialFragment() {
		// close the tutorial fragment
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// An exception from the tag lookup is swallowed, so ft.commit() below always runs.
		try {
			ft.remove(getSupportFragmentManager().findFragmentByTag("tFragment"));
		} catch (Exception e) {
			// the tutorial fragment may be unavailable
		}
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed only while a "tFragment" fragment is present. Otherwise the default
			// handling applies.
			if (getSupportFragmentManager().findFragmentByTag("tFragment") != null) {
				closeTutorialFragment();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
