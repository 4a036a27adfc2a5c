/*
 * Lets the user pick one profession from a grid of tappable fields and saves the choice as the
 * "SETTINGS_PROFESSION" preference. onCreate turns the fixed key list into Profession entries, and
 * onCreateView then walks them with one running counter to build rows of two fields. The counter
 * marks the field whose key matches the stored preference as selected. The shared
 * currentSelectedProfession field keeps the highlight on one field at a time. A tap saves the new
 * key and offers to restart the home screen.
 */
package de.veldalin.bosch.toolbox2.general.userprofile.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.general.userprofile.model.Profession;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.util.GraphicsHelper;
import app.common.TypefaceCache;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;
import de.veldalin.bosch.toolbox2.util.tracking.CalneNixTracking;

import java.util.ArrayList;

public class ProfessionsFragment extends Fragment {

    /**
     * The field now shown as selected. The click handler clears its selected state before marking
     * the tapped field, so only one field stays highlighted.
     */
    private View currentSelectedProfession;
    /**
     * The key read from the preference, or "profession_all" when none is stored, and later the key
     * of the last tapped field.
     */
    private String selectedProfession;
    private boolean configProfessionAvailable = false;

    /**
     * Filled in onCreate in the same order as professionNames. onCreateView reads it by position
     * through a running counter, so its order is the order of fields in the grid.
     */
    private ArrayList<Profession> professions;

    private LinearLayout layoutGrid;

    /**
     * Each key is stored as the preference value and set as the field's view tag. The first entry
     * is the default selection, and the array length sets the grid size.
     */
    private String[] professionNames = new String[]{
            "profession_all",
            "profession_building",
            "profession_electric",
            "profession_gardening_and_landscape",
            "profession_industry",
            "profession_metal",
            "profession_plumbing_HVAC",
            "profession_carpenter_mason"
    };

    public static ProfessionsFragment newInstance() {
        ProfessionsFragment fragment = new ProfessionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProfessionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key matches exactly one branch, so the list ends with eight entries in key order. A
        // key added without a branch would be skipped, and every later position would shift by
        // one.
        professions = new ArrayList<>();
        for (String profession: professionNames) {
            if (profession.equals("profession_all")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_default, R.string.profession_all));
            }

            if (profession.equals("profession_building")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_baugewerbe, R.string.profession_building));
            }

            if (profession.equals("profession_electric")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_elektriker, R.string.profession_electric));
            }

            if (profession.equals("profession_gardening_and_landscape")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_garten, R.string.profession_gardening_and_landscape));
            }

            if (profession.equals("profession_industry")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_industrie, R.string.profession_industry));
            }

            if (profession.equals("profession_metal")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_metallbauer, R.string.profession_metal));
            }

            if (profession.equals("profession_plumbing_HVAC")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_sanitaer, R.string.profession_plumbing_HVAC));
            }

            if (profession.equals("profession_carpenter_mason")) {
                professions.add(new Profession(profession, R.drawable.vector_ic_profile_schreiner, R.string.profession_carpenter_mason));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With eight keys this gives 4 rows.
        int nrRows = professionNames.length / 2;

        View view;
        view = inflater.inflate(R.layout.fragment_professions, container, false);

        layoutGrid = (LinearLayout) view.findViewById(R.id.gridview_professions);

        selectedProfession = PreferenceConnector.readString(getActivity(), "SETTINGS_PROFESSION", professionNames[0]);
        configProfessionAvailable = PreferenceConnector.readBoolean(getActivity(), "CONFIGURATION_PROFESSION_AVAILABLE", false);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        rowParams.bottomMargin = GraphicsHelper.getPixelsFromDp(getActivity(), 1);

        // Inflated with no parent so that rows can be added to it first. The whole container is
        // attached to layoutGrid only after the loops finish.
        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.home_fragment, null);

        int countProfession = 0;
        for (int i = 0; i < nrRows; i++) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.user_profile_field_row, null);
            layout.addView(row, rowParams);
            // The loops build nrRows × (nrRows/2) fields and the counter must stay inside the
            // list. With eight keys that is 4 × 2 = 8, exactly the list size. A key count whose
            // product is larger makes professions.get throw.
            for (int j = 0; j < nrRows/2; j++) {

                LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GraphicsHelper.getPixelsFromDp(getActivity(), 118), 1);
                // Only the left column (j = 0) gets a 1dp right margin, which leaves a thin gap
                // between the two columns.
                fieldParams.rightMargin = GraphicsHelper.getPixelsFromDp(getActivity(), j % 2 == 0 ? 1 : 0);

                View field;
                field = inflater.inflate(R.layout.grid_profession_item, null);

                // icon and title
                ImageView icon = (ImageView) field.findViewById(R.id.grid_profession_item_icon);
                TextView label = (TextView) field.findViewById(R.id.grid_profession_item_title);
                label.setTypeface(TypefaceCache.getMediumTypeface(getActivity()));

                Profession profession = professions.get(countProfession);
                if (profession != null) {
                    label.setText(getActivity().getString(profession.getTitleId()));
                    icon.setImageResource(profession.getDrawableId());
                    // The tag carries the profession key, and the click handler reads it back to
                    // learn which profession was chosen.
                    field.setTag(profession.getProfessionName());
                }

                countProfession++;
                row.addView(field, fieldParams);

                if (profession != null) {
                    // Restores the highlight for the stored profession. With no stored value the
                    // first field, "profession_all", is highlighted.
                    if (selectedProfession.equals(profession.getProfessionName())) {
                        currentSelectedProfession = field;
                        currentSelectedProfession.setSelected(true);
                    }
                }

                // toggle background when selected
                field.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Null when the stored key matched no field, so there is nothing to clear.
                        if (currentSelectedProfession != null){
                            currentSelectedProfession.setSelected(false);
                        }
                        currentSelectedProfession = view;
                        currentSelectedProfession.setSelected(true);
                        selectedProfession = String.valueOf(view.getTag() != null? view.getTag(): "");

                        Context context = getActivity();
                        // Saved at once on the tap, before the dialog appears. The choice persists
                        // even if the dialog is dismissed without pressing the button.
                        PreferenceConnector.writeString(context, "SETTINGS_PROFESSION", selectedProfession);

                        if (configProfessionAvailable) {
                        }

                        CalneNixTracking.trackProfessionChanged(getActivity());
                        // Infos changed
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.profession_changed_alert));
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the home screen that matches the device type. It then
                                // finishes the current activity so that it does not stay beneath
                                // the new home screen.
                                final Intent intent = new Intent(getActivity(), (ToolboxApplication.getInstance().isTablet()) ? HomeTablet.class : Home.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        }
        layoutGrid.addView(layout, gridParams);

        return view;
    }

}
