/*
 * Shows the tablet help screen for creating a report, writes true under
 * KEY_SHOW_HELP_CREATE_REPORT each time its view is created, and hands its button to
 * HelpTutorialClickListener, which removes the help fragment by its tag.
 */
package app.rapport;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;

public class CreateReportHelpFragment extends Fragment
{
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.rapport_activity_help_create_new_tablet, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    PreferenceConnector.writeBoolean(getActivity(), "KEY_SHOW_HELP_CREATE_REPORT", true);

    view.findViewById(R.id.button).setOnClickListener(new HelpTutorialClickListener(this));
  }
}
