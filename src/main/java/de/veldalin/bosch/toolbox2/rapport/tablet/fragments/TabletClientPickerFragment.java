/*
 * Shows every client, sorted, in a sectioned list, with a search field that filters it and a side
 * panel of first letters for jumping through it. The letter panel and the jump positions are both
 * built from the unfiltered, sorted client list in initRightPanel. Touching the panel turns the
 * touch height into one of those positions. Tapping a client returns its id to the host activity
 * as a result and closes that activity.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import de.veldalin.bosch.toolbox2.rapport.adapter.ClientsListAdapter;
import de.veldalin.bosch.toolbox2.rapport.adapter.SectionListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.view.clients.SectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabletClientPickerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = TabletClientPickerFragment.class.getSimpleName();

    private ClientsListAdapter mAdapter;

    private List<Client> mClientList;
    private SectionListView mListView;

    private LinearLayout mRightLinearLayout;
    private List<Integer> mRightPanelIndexes;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_list_clients, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Search field filtering the client list
        EditText mSearchEditText = (EditText) view.findViewById(R.id.search_query);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.selector_vector_search);
        drawable = DrawableCompat.wrap(drawable);
        // The search icon is wrapped and tinted light blue with SRC_IN, so only its shape takes
        // the color.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.light_blue));
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        mSearchEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mSearchEditText.setHint(R.string.search_client_hint);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
                // The letter panel is hidden while a query is typed, because its jump positions
                // refer to the full, unfiltered list.
                mRightLinearLayout.setVisibility(TextUtils.isEmpty(charSequence) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // mAdapter stays null when there are no clients, and then typing filters nothing.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(editable.toString());
                }
            }
        });

        //Right panel letter by letter
        mRightLinearLayout = (LinearLayout) view.findViewById(R.id.list_index);
        mRightLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                Log.w(TAG, "onTouch: " + motionEvent.getAction());
                // Down and move events highlight the panel and jump to the letter under the
                // finger. Any other action, such as lifting the finger, clears the highlight.
                // Returning true keeps the panel receiving the rest of the gesture.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRightLinearLayout.setBackground(getResources().getDrawable(R.drawable.rapport_clients_rounded_rectangle_shape));
                    } else {
                        mRightLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rapport_clients_rounded_rectangle_shape));
                    }
                    float sideIndexX = motionEvent.getX();
                    float sideIndexY = motionEvent.getY();
                    // Touches at or beyond the panel's top or left edge are ignored.
                    if (sideIndexX > 0 && sideIndexY > 0) {
                        displayListItem(sideIndexY);
                    }
                } else {
                    mRightLinearLayout.setBackgroundColor(0);
                }
                return true;
            }
        });

        //Adapter
        mListView = (SectionListView) view.findViewById(R.id.section_list_view);
        final DataManager dataManager = new DataManager(getActivity());
        mClientList = dataManager.getLightClientList();
        // The list adapter and click listener are only set when clients exist. The sort uses
        // Client's natural order, which initRightPanel depends on so that names with the same
        // first letter sit next to each other.
        if (mClientList.size() > 0) {
            Collections.sort(mClientList);
            mAdapter = new ClientsListAdapter(getActivity(), mClientList);
            mListView.setAdapter(new SectionListAdapter(getLayoutInflater(null), mAdapter, getContext()));
            mListView.setOnItemClickListener(this);
        }
        initRightPanel();
    }

    /**
     * Adds one bold letter view for each change of uppercase first letter in the sorted list.
     * Clients with empty names are skipped. Each letter has weight 1, so the letters share the
     * panel height equally.
     */
    private void initRightPanel() {
        mRightLinearLayout.removeAllViews();
        // Starts at char 0, so the first non-empty name always starts a new letter.
        char letter = 0;
        mRightPanelIndexes = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mClientList.size(); i++) {
            Client client = mClientList.get(i);
            String name = client.getDisplayName();
            if (!TextUtils.isEmpty(name)) {
                char currentLetter = name.charAt(0);
                if (Character.toUpperCase(currentLetter) != letter) {
                    letter = Character.toUpperCase(currentLetter);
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
                    // The list position is offset by the number of letters already added, which
                    // gives one extra row for each earlier letter. For Anna, Axel and Ben, A maps
                    // to 0 and B maps to 2 + 1 = 3.
                    mRightPanelIndexes.add(i + index);
                    index++;
                }
            }
        }
    }

    private void displayListItem(final float sideIndexY) {
        Log.d(TAG, "displayListItem: sideIndexY: " + sideIndexY);
        if (mRightPanelIndexes != null && mRightPanelIndexes.size() != 0) {
            int sideIndexHeight = mRightLinearLayout.getHeight();
            // Each letter gets an equal slot of panel height divided by the number of letters,
            // using integer division. A 520 px panel with 26 letters gives 20 px slots, so y = 65
            // selects letter 3. If the panel is shorter than the letter count, the slot is 0 and
            // the float division gives Infinity. That becomes Integer.MAX_VALUE and fails the
            // bounds check.
            int itemPosition = (int) (sideIndexY / (sideIndexHeight / mRightPanelIndexes.size()));
            if (itemPosition < mRightPanelIndexes.size()) {
                int index = mRightPanelIndexes.get(itemPosition);
                Log.d(TAG, "setSelectionFromTop: index: " + index);
                mListView.setSelectionFromTop(index, 0);
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The row id, not the position, is used as the index into the clients adapter. The
        // client's id is returned as "EXTRA_CLIENT_ID" with RESULT_OK, and the host activity is
        // then finished.
        long clientId = ((Client) mAdapter.getItem((int) id)).getId();
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_CLIENT_ID", clientId));
        getActivity().finish();
    }

}
