/*
 * Shows the start-page settings: a custom profile layout, all tiles, or tiles by profession,
 * stored as option 0, 1 or 2 in "SETTINGS_STARTSITE_OPTION". onViewCreated binds the rows, builds
 * a styled hint text and restores the saved option through the three enable helpers. Leaving
 * option 0 goes through a confirmation dialog whose Yes button calls setStartSiteOption. That
 * method stores the option and discards the saved tile arrangement. A separate button reopens the
 * home screen in edit mode.
 */
package de.veldalin.bosch.toolbox2.general.userprofile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.general.settings.tablet.SettingsActivityTablet;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.util.CustomTypeFaceSpan;
import app.common.TypefaceCache;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;
import de.veldalin.bosch.toolbox2.util.tracking.CalneNixTracking;

public class StartSiteFragment extends Fragment {

    /**
     * Option 0 is the custom profile, 1 is all tiles and 2 is by profession. The default of 1
     * matches the default used when reading the preference.
     */
    private int startSiteOption = 1;

    /**
     * Read in onViewCreated. When it is false, the profession row is hidden entirely, whatever
     * option is selected.
     */
    private boolean configProfessionAvailable = false;

    TextView textViewProfile;
    TextView textViewProfession;
    TextView textViewAll;
    ImageView imageCheckProfile;
    ImageView imageCheckAll;
    ImageView imageCheckProfession;
    RelativeLayout layoutProfile;
    RelativeLayout layoutAll;
    RelativeLayout layoutProfession;

    public static StartSiteFragment newInstance() {
        StartSiteFragment fragment = new StartSiteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public StartSiteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_start_site, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String hint = getString(R.string.hint) + ":";
        String hintText = getString(R.string.startsite_note_text);

        TextView textViewNote = (TextView) view.findViewById(R.id.profile_startsite_note);

        textViewProfile = (TextView) view.findViewById(R.id.textview_startsite_profile);
        textViewAll = (TextView) view.findViewById(R.id.textview_startsite_all);
        textViewProfession = (TextView) view.findViewById(R.id.textview_startsite_profession);

        imageCheckProfile = (ImageView) view.findViewById(R.id.imageview_startsite_profile);
        imageCheckAll = (ImageView) view.findViewById(R.id.imageview_startsite_all);
        imageCheckProfession = (ImageView) view.findViewById(R.id.imageview_startsite_profession);

        layoutProfile = (RelativeLayout) view.findViewById(R.id.layout_custom_profile);
        layoutAll = (RelativeLayout) view.findViewById(R.id.layout_all);
        layoutProfession = (RelativeLayout) view.findViewById(R.id.layout_by_profession);

        layoutProfile.setOnClickListener(clickListener);
        layoutAll.setOnClickListener(clickListener);
        layoutProfession.setOnClickListener(clickListener);

        textViewProfile.setTypeface(TypefaceCache.getRegularTypeface(getActivity()));
        textViewAll.setTypeface(TypefaceCache.getRegularTypeface(getActivity()));
        textViewProfession.setTypeface(TypefaceCache.getRegularTypeface(getActivity()));

        // The text is the hint, one space, then the note. With a 5-character hint, the bold span
        // covers indexes 0–4 and the space sits at index 5. The regular span starts at 6 and runs
        // to the end, so the space itself stays unstyled.
        Spannable spannable = new SpannableString(hint + " " + hintText);

        spannable.setSpan(
                new CustomTypeFaceSpan("", TypefaceCache.getBoldTypeface(getActivity())),
                0,
                hint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(
                new CustomTypeFaceSpan("", TypefaceCache.getRegularTypeface(getActivity())),
                hint.length() + 1,
                hint.length() + hintText.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewNote.setText(spannable);

        Button buttonEditHome = (Button) view.findViewById(R.id.profile_startsite_edit);
        buttonEditHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), (ToolboxApplication.getInstance().isTablet()) ? HomeTablet.class : Home.class);
                // The extra tells the home screen to open in tile-editing mode. The settings
                // activity is finished so that it is not left beneath it.
                intent.putExtra("edit_mode", true);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // Restore data
        Context context = getActivity();
        startSiteOption = PreferenceConnector.readInteger(context, "SETTINGS_STARTSITE_OPTION", 1);

        configProfessionAvailable = PreferenceConnector.readBoolean(getActivity(), "CONFIGURATION_PROFESSION_AVAILABLE", false);

        // A stored value outside 0–2 matches no case, so no row gets a check mark and the views
        // keep their layout defaults.
        switch (startSiteOption) {
            case 0:
                enableProfileOption(true);
                enableAllOption(false);
                enableProfessionOption(false);
                break;
            case 1:
                enableProfileOption(false);
                enableAllOption(true);
                enableProfessionOption(false);
                break;
            case 2:
                enableProfileOption(false);
                enableAllOption(false);
                enableProfessionOption(true);
                break;
        }
    }

    /**
     * The profile row is enabled only while option 0 is active. Otherwise it is greyed out and
     * disabled, and the click listener has no case for it either.
     */
    private void enableProfileOption(boolean enabled) {
        layoutProfile.setEnabled(enabled);
        imageCheckProfile.setVisibility((enabled) ? View.VISIBLE : View.GONE);
        textViewProfile.setTextColor(ContextCompat.getColor(getActivity(), (enabled ) ? R.color.black : R.color.profile_disabled_option));
    }

    /**
     * Changes only the check mark; the row itself stays enabled.
     */
    private void enableAllOption(boolean enabled) {
        imageCheckAll.setVisibility((enabled) ? View.VISIBLE : View.GONE);
    }

    private void enableProfessionOption(boolean enabled) {
        // Whether the row is shown depends only on the config flag. The check mark needs both the
        // flag and the enabled argument.
        layoutProfession.setVisibility((configProfessionAvailable) ? View.VISIBLE : View.GONE);
        imageCheckProfession.setVisibility(((enabled) && (configProfessionAvailable)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the user to confirm leaving option 0. Yes applies the option through
     * setStartSiteOption; No closes the dialog and changes nothing.
     */
    private void showWarningDialogue(final int option) {

        String message = getString(R.string.profession_alert_message);
        // Option 2 gets the profession-specific title and every other option gets the general
        // start-page title. The message is the same for both.
        String s = (option  == 2) ? getString(R.string.profession_alert_title) : getString(R.string.startsite_alert_title);

        final AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.DevicesAppTheme_DialogTheme_NoTitle);

        dialog.getWindow();
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_user_profile_warning_dialog);
        // Not cancelable, so back presses and outside taps do nothing. Only the Yes and No buttons
        // close it.
        dialog.setCancelable(false);

        TextView textViewTitle = (TextView) dialog.findViewById(R.id.user_profile_warning_title);
        TextView textViewMessage = (TextView) dialog.findViewById(R.id.user_profile_warning_message);

        textViewTitle.setText(s);
        textViewMessage.setText(message);

        Button butYes = (Button) dialog.findViewById(R.id.button_yes);
        butYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setStartSiteOption(option);
            }
        });

        Button butNo = (Button) dialog.findViewById(R.id.button_no);
        butNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Stores the option and updates the check marks for 1 and 2. An option of 0 leaves the views
     * unchanged and skips the tile reset, but it is still written to the preference.
     */
    public void setStartSiteOption(final int option) {
        switch (option) {
            case 1:
                enableAllOption(true);
                enableProfileOption(false);
                enableProfessionOption(false);
                break;
            case 2:
                enableAllOption(false);
                enableProfileOption(false);
                enableProfessionOption(true);
                break;
        }
        startSiteOption = option;
        Context context = getActivity();
        PreferenceConnector.writeInteger(context, "SETTINGS_STARTSITE_OPTION", startSiteOption);

        // User changed settings reset order of tiles
        if (startSiteOption != 0) {
            getActivity().deleteFile("tile-arrangement-" + HomeTileManager.country);
            PreferenceConnector.writeString(getActivity(), "HOME_TILES_HIDDEN", "");
            CalneNixTracking.trackHomeTilesLayoutChangedWithPath("/BoschToolbox/Settings/Profile", getActivity());

            // refresh menu in slide out menu
            if (getActivity() != null && getActivity() instanceof SettingsActivityTablet) {
                ((SettingsActivityTablet) getActivity()).refreshSlideOutMenu();
            }
        }
    }

    /**
     * Assigned when the field is initialised, so it already exists when onViewCreated attaches it
     * to the rows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reacts only while option 0 is active. From option 1 or 2 a tap on any row does
            // nothing, so this listener never switches between All and Profession.
            switch (view.getId()) {
                case R.id.layout_all: {
                    if (startSiteOption == 0) {
                        showWarningDialogue(1);
                    }
                } break;
                case R.id.layout_by_profession: {
                    if (startSiteOption == 0) {
                        showWarningDialogue(2);
                    }
                } break;
            }
        }
    };
}
