/*
 * Shows HTML passed in the intent extra "html_code" in a WebView. It can also lay a tutorial
 * fragment over the content view under the tag "tFragment". onViewTutorialGraphic opens the
 * tutorial. The close handler, the help-section handler and the back key all close it through
 * closeTutorial.
 */
package de.veldalin.bosch.toolbox2.home;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.view.TutorialContentFragment;

/**
 * Activity to display an FAQ-Item.
 * All content will be passed and displayed by the intent.
 * 
 */
public class HomeFaqContent extends DefaultSherlockFragmentActivity {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        WebView webView = (WebView) findViewById(R.id.webView);

        // An empty base URL and history URL are given, and the HTML is read as UTF-8 text.
        webView.loadDataWithBaseURL("",
                getIntent().getStringExtra("html_code"),
                "text/html",
                "UTF-8",
                "");
	}

	@Override
	public String getDialogTitle() {
		return getString(R.string.help_section);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLayoutId() {
		return R.layout.home_faq_content;
	}
	
	public void onViewTutorialGraphic(View v) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("tFragment");
		// Looking up the tag first means repeated taps don't stack a second tutorial on top of the
		// first.
		if (fragment == null) {
			fragment = TutorialContentFragment.newInstance(R.layout.home_tutorial);
			ft.add(android.R.id.content, fragment, "tFragment");
			ft.commit();
		}
	}
	
	public void onTutorialCloseClicked(View v){
		closeTutorial();
	}
	
	public void onHelpSectionClicked(View v){
		closeTutorial();
	}
	
	private void closeTutorial(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// If no tutorial is showing, any exception from remove is ignored and the empty
		// transaction is still committed.
		try{
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("tFragment");
			ft.remove(fragment);
		}catch(Exception e){
		}
		ft.commit();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isKeyHandled = false;
		// While the tutorial is showing, back closes only the tutorial; otherwise the key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().findFragmentByTag("tFragment") != null) {
			isKeyHandled = true;
			closeTutorial();
		} else {
			isKeyHandled = super.onKeyUp(keyCode, event);
		}
		return isKeyHandled;
	}
	
}
