/*
 * Shows one participant's details on a tablet screen and reports edits or deletion back to the
 * fragment that opened it. onViewCreated maps each detail row to an argument key, then loadValues
 * copies the argument values into those rows and into a new Person, hiding rows whose keys are
 * absent. The edit button opens EditParticipantFragment with this fragment as its caller, and the
 * result comes back through onActivityResultFragment, which either reloads the rows or forwards a
 * delete. Back and delete notify the caller only if setCallerFragment was called first.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import java.util.HashMap;
import java.util.Map;

/**
 * participant details fragment
 */
public class ParticipantDetailsFragment extends CDDefaultTabletFragment {

    /**
     * Request code given to EditParticipantFragment so its result can be recognised in
     * onActivityResultFragment; it differs from the 98 sent to the caller on delete.
     */
    private static final int REQUEST_EDIT_PERSON = 97;

    private Intent intent;
    private View fragmentView;
    /**
     * Rebuilt on every loadValues call, then sent to the caller on back and handed to the edit
     * fragment.
     */
    private Person contact;
    /**
     * Maps argument keys to row layouts, each holding a TextView with id value; it is filled in
     * onViewCreated, so loadValues cannot run before that.
     */
    private Map<String, View> fields;
    private CDDefaultTabletFragment callerFragment;
    /**
     * Request code used when reporting the saved person on back; delete reports with 98 instead.
     */
    private int callerResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_participant_details_tablet, container, false);
    }

    /**
     * Without this call callerFragment stays null, and back and delete then report nothing.
     */
    public void setCallerFragment(CDDefaultTabletFragment fragment, int result) {
        this.callerFragment = fragment;
        callerResult = result;
    }

    /**
     * sets up the top header buttons
     */
    void setupMenuButtons() {
        // if in edit mode enable the edit button, else disable it
        if (getArguments().getBoolean("edit", false)) {
            // The edit action is offered only when the "edit" argument is true; unlike
            // getActivityTitle, this path assumes arguments are present.
            enableRightMenuItem(R.drawable.vector_ic_edit_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditClicked(null);
                }
            });
        } else {
            // In read-only mode the right item is set with no icon and no listener.
            enableRightMenuItem(0, null);
        }

        // always enable the back button
        enableLeftMenuItem(R.drawable.vector_ic_back_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });

    }

    @Override
    public void onFragmentVisible() {
        // Rerun each time the fragment becomes visible so the header again shows this fragment's
        // buttons and title.
        setupMenuButtons();
        setupWindowName(getActivityTitle());
    }

    /**
     * Returns the title for this fragment
     */
    public String getActivityTitle() {
        // Stays empty when there are no arguments or no "name" key.
        String openerName = "";
        Bundle frragmentArguments = getArguments();
        if (frragmentArguments != null)
            openerName = frragmentArguments.getString("name", "");
        return openerName;
    }

    @Override
    public void onViewCreated(View frView, Bundle savedInstanceState) {
        super.onViewCreated(frView, savedInstanceState);

        setupMenuButtons();

        // setup window name
        setupWindowName(getActivityTitle());

        // setup fragment fields
        fields = new HashMap<>();
        fields.put("name", frView.findViewById(R.id.name_layout));
        fields.put("address", frView.findViewById(R.id.address_layout));
        fields.put("phone", frView.findViewById(R.id.phone_layout));
        fields.put("mail", frView.findViewById(R.id.mail_layout));
        fields.put("fax", frView.findViewById(R.id.fax_layout));
        fields.put("note", frView.findViewById(R.id.note_layout));
        fields.put("company_name", frView.findViewById(R.id.company_name_layout));
        fields.put("contact_person", frView.findViewById(R.id.contact_person_layout));
        fields.put("branch", frView.findViewById(R.id.branch_layout));

        Bundle bundle = getArguments();
        // Kept so an edit result can be reloaded into the same view later.
        fragmentView = frView;
        // load values
        loadValues(frView, bundle);
    }

    @Override
    public boolean onBackPressed() {
        //Inform calling fragment of new details
        Intent i = new Intent("save");
        // The current Person is sent whether or not it was edited.
        i.putExtra("person", contact);
        if (callerFragment != null)
            callerFragment.onActivityResultFragment(callerResult, Activity.RESULT_OK, i);
        return super.onBackPressed();
    }

    private void loadValues(View frView, Bundle params) {
        // fName and lName are required, since a missing key makes toString fail on null; a fresh
        // Person means values absent from a reload are not carried over.
        contact = new Person(params.getCharSequence("fName").toString(),
                params.getCharSequence("lName").toString());

        CharSequence name = contact.getFullName();
        // Overrides the title taken from the "name" argument with the full name built from fName
        // and lName.
        setupWindowName(name.toString());

        ((TextView) fields.get("name").findViewById(R.id.value)).setText(name);

        View addAddress = fields.get("address");
        if (params.containsKey("address")) {
            Address address = params.getParcelable("address");
            // The address is stored on the contact even when its parsed text is empty, but the row
            // is then hidden.
            String pAddress = ProjectDetails.parseAddress(address).toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(pAddress);
            contact.setAddress(address);

            if (pAddress.equals(""))
                addAddress.setVisibility(View.GONE);
            else
                addAddress.setVisibility(View.VISIBLE);
        } else {
            ((TextView) addAddress.findViewById(R.id.value)).setText("");
            addAddress.setVisibility(View.GONE);
        }

        // The same variable is reused for each following row.
        addAddress = fields.get("phone");
        if (params.containsKey("phone")) {
            String phone = params.getCharSequence("phone").toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(phone);
            contact.setPrimaryPhone(phone);
            addAddress.setVisibility(View.VISIBLE);
        } else {
            ((TextView) addAddress.findViewById(R.id.value)).setText("");
            addAddress.setVisibility(View.GONE);
        }

        addAddress = fields.get("mail");
        if (params.containsKey("mail")) {
            String mail = params.getCharSequence("mail").toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(mail);
            contact.setEmail(mail);
            addAddress.setVisibility(View.VISIBLE);
        } else {
            ((TextView) addAddress.findViewById(R.id.value)).setText("");
            addAddress.setVisibility(View.GONE);
        }

        addAddress = fields.get("fax");
        if (params.containsKey("fax")) {
            String fax = params.getCharSequence("fax").toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(fax);
            contact.setFax(fax);
            addAddress.setVisibility(View.VISIBLE);
        } else {
            ((TextView) addAddress.findViewById(R.id.value)).setText("");
            addAddress.setVisibility(View.GONE);
        }

        addAddress = fields.get("note");
        if (params.containsKey("note")) {
            String note = params.getCharSequence("note").toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(note);
            contact.setNote(note);
            addAddress.setVisibility(View.VISIBLE);
            // The note row also controls the separate memo title above it.
            frView.findViewById(R.id.tv_memo_title).setVisibility(View.VISIBLE);
        } else {
            ((TextView) addAddress.findViewById(R.id.value)).setText("");
            addAddress.setVisibility(View.GONE);
            frView.findViewById(R.id.tv_memo_title).setVisibility(View.GONE);
        }

        // Unlike the rows above, this row and the last two only hide when their key is absent and
        // do not clear their text, so an older value stays in the hidden view after a reload.
        addAddress = fields.get("company_name");
        if (params.containsKey("company_name")) {
            String text = params.getCharSequence("company_name").toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(text);
            contact.setCompanyName(text);
            addAddress.setVisibility(View.VISIBLE);
        } else {
            addAddress.setVisibility(View.GONE);
        }

        addAddress = fields.get("contact_person");
        if (params.containsKey("contact_person")) {
            String text = params.getCharSequence("contact_person").toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(text);
            contact.setContactPerson(text);
            addAddress.setVisibility(View.VISIBLE);
        } else {
            addAddress.setVisibility(View.GONE);
        }

        addAddress = fields.get("branch");
        if (params.containsKey("branch")) {
            String text = params.getCharSequence("branch").toString();
            ((TextView) addAddress.findViewById(R.id.value)).setText(text);
            contact.setBranch(text);
            addAddress.setVisibility(View.VISIBLE);
        } else {
            addAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteClicked(View view) {
        Intent i = new Intent("delete");
        if (callerFragment != null)
            callerFragment.onActivityResultFragment(98, Activity.RESULT_OK, i);
        removeFragment();
    }

    @Override
    public void onEditClicked(View view) {
        Bundle args = new Bundle();
        // The edit fragment gets the full name as its title and the current Person to edit.
        args.putString("name", contact.getFullName());
        args.putParcelable("person", contact);
        //Call fragment for editing
        EditParticipantFragment fr = new EditParticipantFragment();
        fr.setFragmentTag("EDIT_PARTICIPANT_FRAGMENT");
        fr.setCallerFragment(this, REQUEST_EDIT_PERSON);
        fr.setArguments(args);
        getOwner().createOrShowFragment(fr);
    }

    @Override
    public void onMapIconClicked(View view) {

        // Builds a geo query from the address text with each comma and line break turned into a
        // space, e.g. "Main St 1,\nBerlin" becomes "Main St 1 Berlin" before URI encoding.
        String locationString = "geo:0,0?q=" +
                Uri.encode(((String) ProjectDetails.parseAddress(contact.getAddress())).replace(",\n", " "));
        Intent intenta = new Intent(Intent.ACTION_VIEW, Uri.parse(locationString));
        try {
            startActivity(intenta);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhoneIconClicked(View view) {

        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + contact.getPhoneAsString()));

            // The dialer is started only when the device reports telephony and some activity
            // resolves the dial intent; otherwise the tap does nothing.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                    && getActivity().getPackageManager().resolveActivity(callIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(callIntent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMailIconClicked(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type targets email apps, and the chooser lets the user pick one; only
        // the recipient is filled in.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmailAsString()});
        startActivity(Intent.createChooser(i, getString(R.string.email)));
    }

    @Override
    public boolean onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        boolean handled;
        switch (requestCode) {
            case REQUEST_EDIT_PERSON:
                handled = true;
                // A cancelled edit leaves the view unchanged but still counts as handled.
                if (resultCode == Activity.RESULT_OK) {
                    // The edit fragment signals deletion through a boolean "delete" extra, which
                    // is reported to the caller like a direct delete.
                    if (data.getBooleanExtra("delete", false)) {
                        onDeleteClicked(null);
                    } else {
                        // The edit result's extras replace the arguments for loadValues, so they
                        // must carry fName and lName.
                        Bundle params = data.getExtras();
                        loadValues(fragmentView, params);
                    }
                }
                break;

            default:
                // Any other request code is left to the base class.
                handled = super.onActivityResultFragment(requestCode, resultCode, data);
        }

        return handled;
    }


}
