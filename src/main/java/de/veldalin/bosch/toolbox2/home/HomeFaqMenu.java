/*
 * Supplies the home screen's FAQ content to the FaqMenu base class: getHelpHtml builds one HTML
 * page per question index from string resources, and the other overrides give the detail activity,
 * dialog title and layout. It also shows a tutorial overlay fragment, tagged "tFragment", on top
 * of the content view. The close button, the help-section button and the Back key all remove that
 * overlay through closeTutorial.
 */
package de.veldalin.bosch.toolbox2.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.view.FaqMenu;
import de.veldalin.bosch.toolbox2.view.TutorialContentFragment;

public class HomeFaqMenu extends FaqMenu {

	@Override
	public String getHelpHtml(int index) {
		// Indexes outside 0 to 2 reach the default branch and return null.
		String html = null;
		
		switch (index) {
		case 0:
			// Each page is head, opened body, title, question, formatted answers and closed body;
			// only index 1 has two answers.
			html = getHead().concat(openBody())
					.concat(wrapTitle(getString(R.string.questionButton1Head)))
					.concat(wrapQuestion(getString(R.string.questionButton1Content1)))
					.concat(formatHelpText(getString(R.string.questionButton1Answer1)))
					.concat(closeBody());
			break;
		case 1:
			html = getHead().concat(openBody())
					.concat(wrapTitle(getString(R.string.questionButton2Head)))
					.concat(wrapQuestion(getString(R.string.questionButton2Content1)))
					.concat(formatHelpText(getString(R.string.questionButton2Answer1)))
					.concat(formatHelpText(getString(R.string.questionButton2Answer2)))
					.concat(closeBody());
			break;
		case 2:
			html = getHead().concat(openBody())
					.concat(wrapTitle(getString(R.string.questionButton3Head)))
					.concat(wrapQuestion(getString(R.string.questionButton3Content1)))
					.concat(formatHelpText(getString(R.string.questionButton3Answer1)))
					.concat(closeBody());
			break;
		default:
			break;
		}
		
		return html;
	}

	protected String getVideoLink() {
		return null;
	}

	@Override
	public Class<?> getDetailActivity() {
		return HomeFaqContent.class;
	}
	
	@Override
	public String getDialogTitle() {
		return getString(R.string.help_section);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_home_faq_menu;
	}
	
	public void onViewTutorialGraphic (View unused) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Looking up the tag first keeps repeated taps from stacking a second tutorial fragment.
		Fragment fa = getSupportFragmentManager().findFragmentByTag("tFragment");
		if (fa == null) {
			int layoutId = R.layout.how_it_works_home;
			// If the warranty tile is in the arrangement, the region0 tutorial layout is used
			// instead.
			if (HomeTileManager.isTileInArrangement("warranty")) {
				layoutId = R.layout.how_it_works_home_region0;
			}
			ft.add(android.R.id.content, TutorialContentFragment.newInstance(layoutId), "tFragment");
			ft.commit();
		}
	}
	
	public void onTutorialCloseClicked (View unused) {
		closeTutorial();
	}
	
	public void onHelpSectionClicked (View unused) {
		closeTutorial();
	}
	
	private void closeTutorial () {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		try {
			// Any exception from remove is ignored, and the transaction is committed either way.
			ft.remove(getSupportFragmentManager().findFragmentByTag("tFragment"));
		} catch (Exception e) {} // no tutorial fragment is shown
		ft.commit();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed only when the tutorial is showing, and then it closes the tutorial;
		// otherwise the base handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment tutFrag = getSupportFragmentManager().findFragmentByTag("tFragment");
			if (tutFrag != null) {
				closeTutorial();
				return true;
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
