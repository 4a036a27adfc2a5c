/*
 * Shows the home screen FAQ pages and a tutorial overlay on top of the activity content. getHtml
 * assembles each page from the head, body and formatting helpers of FaqMenu. The other overrides
 * tell the base class which layout and content class to use and that there is no video. The
 * tutorial fragment lives under the tag "tFragment": onViewTutorialGraphic adds it at most once,
 * the close and help handlers remove it, and onKeyUp lets the back key remove it before the base
 * class sees the key.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.Country;
import de.veldalin.bosch.toolbox2.home.HomeFaqContent;
import de.veldalin.bosch.toolbox2.view.FaqMenu;
import de.veldalin.bosch.toolbox2.view.TutorialContentFragment;

public class HomeFaqMenu extends FaqMenu {
	@Override
	protected String getHtml(int digit) {
		String id_content = null;
		switch (digit) {
			case 0: {
				id_content = getHead();
				id_content = id_content.concat(openBody());
				id_content = id_content.concat(makeTitle(getString(R.string.personal_home_screen_how_it_s_done)));
				id_content = id_content.concat(makeQuestion(getString(R.string.home_faq_how_it_s_done_question1)));
				id_content = id_content.concat(parseAnswer(getString(R.string.home_faq_how_it_s_done_answer1)));
				id_content = id_content.concat(closeBody());
			}
			break;
			case 1: {
				id_content = getHead();
				id_content = id_content.concat(openBody());
				id_content = id_content.concat(makeTitle(getString(R.string.personal_home_screen_and_country_selection)));
				id_content = id_content.concat(makeQuestion(getString(R.string.home_faq_home_screen_and_country_selection_question)));
				id_content = id_content.concat(parseAnswer(getString(R.string.home_faq_home_screen_and_country_selection_answer1)));
				// This page appends a second answer paragraph after the first.
				id_content = id_content.concat(parseAnswer(getString(R.string.home_faq_home_screen_and_country_selection_answer1_1)));
				id_content = id_content.concat(closeBody());
			}
			break;
			case 2: {
				id_content = getHead();
				id_content = id_content.concat(openBody());
				id_content = id_content.concat(makeTitle(getString(R.string.reset_tile_arrangement)));
				id_content = id_content.concat(makeQuestion(getString(R.string.home_faq_reset_tile_arrangement_question)));
				id_content = id_content.concat(parseAnswer(getString(R.string.home_faq_reset_tile_arrangement_answer1)));
				id_content = id_content.concat(closeBody());
			}
			break;
		}
		return id_content;
	}

	@Override
	protected String getVideoLink() {
		// Null tells the base class this FAQ has no video.
		return null;
	}

	@Override
	protected Class<?> getFaqContentClass() {
		return HomeFaqContent.class;
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_faq_menu;
	}

	public void onViewTutorialGraphic(View view) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		// The tag check keeps a second overlay from stacking when the handler fires again.
		if(getSupportFragmentManager().findFragmentByTag("tFragment") == null) {
			Fragment tFragment; 
			// Countries whose tile set includes "warranty" get the alternative tutorial layout.
			if (Country.hasTile("warranty")) {
				tFragment = TutorialContentFragment.newInstance(R.layout.home_tutorial_3yw);
			} else {
				tFragment = TutorialContentFragment.newInstance(R.layout.home_tutorial);
			}
			ft.add(android.R.id.content, tFragment, "tFragment");
			
			ft.commit();
		}
	}
	
	public void onTutorialCloseClicked(View v){
		closeTutorial();
	}
	
	public void onHelpSectionClicked(View v){
		closeTutorial();
	}

	private void closeTutorial() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		// Any exception from the removal is ignored, so the transaction is still committed.
		try {
			ft.remove(getSupportFragmentManager().findFragmentByTag("tFragment"));
		} catch(Exception e) {}
		ft.commit();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean intercept;
		// Back is consumed only while the overlay is showing; otherwise the key goes to the base
		// class.
		if(keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().findFragmentByTag("tFragment") != null) {
			closeTutorial();
			intercept = true;
		} else {
			intercept = super.onKeyUp(keyCode, event);
		}

		return intercept;
	}

}
