/*
 * Shows help content for one tool type. The type's ordinal comes from the fragment arguments, or
 * else from the host activity's intent. ToolHelpViewFactory inflates the matching help views into
 * the container and calls back into this fragment when a help item is used. On non-tablet devices
 * the scroll view takes window insets as padding; DummyPresenter is used because the screen needs
 * no presenter logic.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.DummyPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.ToolHelpViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.ToolHelpViewFactory.OnHelpItemActionListener;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

/**
 * Specific help fragment.
 */

public class ToolSpecificHelpFragment extends ViewBaseFragment<DummyPresenter> implements OnHelpItemActionListener {

	public static final String TAG = "tool_specific_help_fragment";

	/**
	 * The value is a ToolType ordinal, stored under the same "tool_type_ordinal" key that
	 * onCreateView reads.
	 */
	public static ToolSpecificHelpFragment newInstance(final int toolType) {
		ToolSpecificHelpFragment _instance = new ToolSpecificHelpFragment();
		Bundle _args = new Bundle();
		_args.putInt("tool_type_ordinal", toolType);
		_instance.setArguments(_args);
		return _instance;
	}

	@Override
	public String getNameToTrack() {
		return "mytools_details_helpScreen";
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View _view = inflater.inflate(R.layout.fragment_tool_specific_help, container, false);
		LinearLayout _linearLayoutContainer = (LinearLayout)_view.findViewById(R.id.tool_specific_help_container);
		ToolHelpViewFactory _toolHelpViewFactory = new ToolHelpViewFactory(inflater, _linearLayoutContainer, this);

		int _extra = -1;
		Bundle _arguments = getArguments();
		if (_arguments != null) {
			// If the bundle lacks the key, getInt returns 0, so the -1 check below only catches
			// the intent path or the case with no source.
			_extra = _arguments.getInt("tool_type_ordinal");
		}
		else if (getActivity() != null) {
			_extra = getActivity().getIntent().getIntExtra("tool_type_ordinal", -1);
		}

		// With no type the factory is never called, and the container keeps only its layout
		// content.
		if (_extra != -1) {
			ToolType _type = ToolType.getToolTypeFromOrdinal(_extra);
			_toolHelpViewFactory.inflate(_type);
		}

		if (!getResources().getBoolean(R.bool.is_720_tablet)) {
			final View _root = _view.findViewById(R.id.tool_specific_help_scroll_view);
			EdgeToEdgeUtil.applyInsetsAsPadding(_root, 2, false, false, false, true);
		}

		return _view;
	}

	@Override
	public DummyPresenter onCreatePresenter() {
		return new DummyPresenter();
	}

	@Override
	public void openHowToVideo() {
		// Only logs the request; no video is opened.
		Timber.d("Launch How To Video");
	}

	@Override
	public void openUserManual() {
		// Opens the user manual page with ACTION_VIEW in whichever app handles web links.
		Intent _intent = new Intent(Intent.ACTION_VIEW);
		_intent.setData(Uri.parse("https://www.powertools.example/gb/en/service/downloads/user-manuals/index.html"));
		startActivity(_intent);
	}
}
