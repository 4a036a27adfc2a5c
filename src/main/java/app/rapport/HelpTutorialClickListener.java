/*
 * Closes the create-report help screen: on click it looks up the fragment tagged
 * "FragmentHelpTutorialCreateReport" in the host activity's support FragmentManager and removes it
 * in a committed transaction.
 */
package app.rapport;

import androidx.fragment.app.FragmentTransaction;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class HelpTutorialClickListener implements View.OnClickListener
{
  public final CreateReportHelpFragment fragment;

  public HelpTutorialClickListener(CreateReportHelpFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // The fragment is found by tag rather than by using the stored fragment, so whichever fragment
    // currently holds that tag is removed.
    Fragment frag = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("FragmentHelpTutorialCreateReport");
    FragmentManager supportFragmentManager = fragment.getActivity().getSupportFragmentManager();

    FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
    backStackRecord.remove(frag);
    backStackRecord.commit();
  }
}
