/*
 * Shows a preview screen inside the settings panel, choosing the tablet or phone layout and title
 * by BottomPanelActivity.tabletSize; it holds no state and reads no data.
 */
package app.rapport3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import app.rapport.detail.SettingsPanelFragment;

public class PreviewFragment extends SettingsPanelFragment
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only phones request the options menu, which inflates the help menu.
		if(!BottomPanelActivity.tabletSize)
		{
			setHasOptionsMenu(true);
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.rapport_help, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		// Tablets and phones each get their own preview layout.
		return BottomPanelActivity.tabletSize
			? inflater.inflate(R.layout.rapport_fragment_new_preview_tablet, container, false)
			: inflater.inflate(R.layout.rapport_fragment_new_preview_layout, container, false);
	}

	@Override
	public final int getTitleResId()
	{
		// Tablets use the settings title, and phones use the preview layout title.
		return BottomPanelActivity.tabletSize
			? R.string.settings_title
			: R.string.preview_layout_title;
	}
}
