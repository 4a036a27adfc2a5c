/*
 * Shows the stored clients, sorted, in a sectioned list with a search box and an alphabetical side
 * index. onViewCreated loads the clients through DataManager, wraps a ClientsListAdapter in a
 * SectionListAdapter, and builds the index with initRightPanel. initRightPanel records, for each
 * first letter, the list position to jump to. Touches on the index are turned into one of these
 * positions by displayListItem. Typing filters the adapter and hides the index while the query is
 * not empty. Picking a client either opens TabletCreateNewReportFragment on tablets or returns the
 * client id to the calling activity.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.ClientsListAdapter;
import de.veldalin.bosch.toolbox2.rapport.adapter.SectionListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.TitleFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletCreateNewReportFragment;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.view.clients.SectionListView;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientPickerFragment extends Fragment implements AdapterView.OnItemClickListener {

	private final static String TAG = ClientPickerFragment.class.getSimpleName();

	private SectionListView mListView;
	private LinearLayout mRightLinearLayout;
	private List<Client> mClientList;
	private ClientsListAdapter mAdapter;
	private List<Integer> mRightPanelIndexes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rapport_fragment_list_clients, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		EditText mSearchEditText = (EditText)view.findViewById(R.id.search_query);

		// The search icon is wrapped so it can be tinted light blue with SRC_IN without changing
		// the shared drawable's original colors.
		Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_vector_search);
		drawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.light_blue));
		DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
		mSearchEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mSearchEditText.setHint(R.string.search_client_hint);
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// The index is shown only for an empty query, since its positions are computed for
				// the full, unfiltered client list.
				mRightLinearLayout.setVisibility(TextUtils.isEmpty(charSequence) ? View.VISIBLE : View.GONE);
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// mAdapter stays null when no clients exist, so filtering is skipped then.
				if (mAdapter != null) {
					mAdapter.getFilter().filter(editable.toString());
				}
			}
		});

		mRightLinearLayout = (LinearLayout)view.findViewById(R.id.list_index);
		mRightLinearLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Log.w(TAG, "onTouch: " +motionEvent.getAction());
				// While the finger is down or moving, the index gets a rounded background and the
				// list scrolls. Any other action clears the background to transparent (color 0).
				// Returning true consumes every event, so the panel keeps receiving the MOVE
				// events.
				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (ApiHelper.HAS_SET_BACKGROUND_METHOD) {
						mRightLinearLayout.setBackground(getResources().getDrawable(R.drawable.rapport_clients_rounded_rectangle_shape));
					} else {
						mRightLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rapport_clients_rounded_rectangle_shape));
					}

					float sideIndexX = motionEvent.getX();
					float sideIndexY = motionEvent.getY();
					// Touches at or beyond the panel's top or left edge (zero or negative
					// coordinates) are ignored.
					if (sideIndexX > 0 && sideIndexY > 0) {
						displayListItem(sideIndexY);
					}
				} else {
					mRightLinearLayout.setBackgroundColor(0);
				}
				return true;
			}
		});

		// setup list and make sure we can click it
		mListView = (SectionListView) view.findViewById(R.id.section_list_view);

		DataManager dataManager = new DataManager(getActivity());
		mClientList = dataManager.getLightClientList();
		if (mClientList.size() > 0) {

			// Sorting relies on Client's natural ordering. It must happen before the adapters and
			// the index are built, because initRightPanel reads mClientList in this order.
			Collections.sort(mClientList);

			mAdapter = new ClientsListAdapter(getActivity(), mClientList);
			mListView.setAdapter(new SectionListAdapter(getLayoutInflater(null), mAdapter, getContext()));
			mListView.setOnItemClickListener(this);
		}

		initRightPanel();
	}

	private void initRightPanel() {
		// The panel is rebuilt from scratch, with one letter view per distinct upper-cased first
		// letter, in list order.
		mRightLinearLayout.removeAllViews();

		int ctr = 0;
		char prevLetter = '\0';
		mRightPanelIndexes = new ArrayList<Integer>();
		for (int i = 0; i < mClientList.size(); i++) {
			Client client = mClientList.get(i);
			String name = client.getDisplayName();
			if (!TextUtils.isEmpty(name)) {
				char letter = name.charAt(0);
				// Letters are compared upper-cased, so "anna" and "Adam" share one A entry.
				// Clients with an empty display name get no entry.
				if (Character.toUpperCase(letter) != prevLetter) {
					prevLetter = Character.toUpperCase(letter);
					TextView letterTextView = new TextView(getActivity());
					letterTextView.setText(String.valueOf(Character.toUpperCase(letter)));
					letterTextView.setBackgroundColor(0);
					letterTextView.setSingleLine(true);
					letterTextView.setHorizontallyScrolling(false);
					letterTextView.setTypeface(null, Typeface.BOLD);
					letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rapport_index_list_font));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					letterTextView.setLayoutParams(params);
					letterTextView.setPadding(10, 0, 10, 0);
					mRightLinearLayout.addView(letterTextView);

					// list position of this letter's first client, counting the section headers before it
					mRightPanelIndexes.add(i + ctr);
					ctr++;
				}
			}
		}
	}

	private void displayListItem(float sideIndexY) {
		Log.d(TAG, "displayListItem: sideIndexY: "+ sideIndexY);
		if (mRightPanelIndexes == null || mRightPanelIndexes.size() == 0) {
			return;
		}

		int sideIndexHeight = mRightLinearLayout.getHeight();
		// Each letter gets an equal slice of the panel height (integer division). Example: 260 px
		// with 26 letters gives 10 px per letter, so a touch at Y=35 selects entry 3.
		int indexPosition = (int) (sideIndexY / (sideIndexHeight / mRightPanelIndexes.size()));
		// Touches in the leftover pixels below the last full slice give a position past the end
		// and are ignored.
		if (indexPosition < mRightPanelIndexes.size()) {
			int index = mRightPanelIndexes.get(indexPosition);
			Log.d(TAG, "setSelectionFromTop: index: " + index);
			mListView.setSelectionFromTop(index, 0);
		}
	}

	// On tablets a click on a client opens the new report screen, otherwise the client id is returned
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The client is looked up in the inner ClientsListAdapter by the row id l cast to int, not
		// by the list position i.
		Client client = (Client) mAdapter.getItem((int) l);
		final long clientId = client.getId();
		if (BottomPanelActivity.tabletSize) {
				TitleFragment fragment = TabletCreateNewReportFragment.newInstance(clientId);
			Fragments.addToStack(getActivity(), fragment, getString(fragment.getTitleResId()), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoTitle.setText(getString(fragment.getTitleResId()));
		}else{
			// On phones the selected id goes back to the calling activity as EXTRA_CLIENT_ID with
			// RESULT_OK, and this screen is closed.
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_CLIENT_ID", clientId));
			getActivity().finish();
		}
	}
}
