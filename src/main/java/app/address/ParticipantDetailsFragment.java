/*
 * Shows one participant's details from its argument bundle, offers map, dial and e-mail actions,
 * and passes changes back to a listener fragment. onViewCreated builds the fieldViews map, which
 * must exist before populateFields runs. populateFields then rebuilds person from a bundle and
 * shows or hides each row. Editing goes through a ParticipantEditFragment pushed with request code
 * 97 and this fragment as target, and its result returns to handleActivityResult, which
 * repopulates the fields or forwards a delete. Saves reach the listener under requestCode, and
 * deletes reach it under 98.
 */
package app.address;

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
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Email;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.PhoneNumber;

import java.util.HashMap;

public class ParticipantDetailsFragment extends BaseFragment2 {

    /**
     * Receives "save" and "delete" results through handleActivityResult; when it is null, those
     * results are not delivered anywhere.
     */
    public BaseFragment2 listener;
    /**
     * Code sent back with every save result; deletes use the fixed code 98 instead.
     */
    public int requestCode;

    /**
     * Maps argument keys such as "phone" to their row layouts; it is filled in onViewCreated and
     * read on every populateFields call.
     */
    public HashMap  fieldViews;
    /**
     * Kept so that a later edit result can repopulate the same view.
     */
    public View rootView;
    /**
     * Replaced on every populateFields call, so values missing from the latest bundle are not
     * carried over from an earlier person.
     */
    public Person person;

    @Override
    public void onMapIconClicked(View view) {
        // Address lines joined by ",\n" become spaces, e.g. "Street 1,\nTown" gives
        // "geo:0,0?q=Street%201%20Town".
        String location = "geo:0,0?q=" + Uri.encode(ProjectDetails.formatAddress(person.address).replace(",\n"," "));
        Uri gmmIntentUri = Uri.parse(location);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // If no app can show the geo URI, the exception is only printed and the tap has no visible
        // effect.
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException activityException) {
            activityException.printStackTrace();
        }
    }

    @Override
    public void onPhoneIconClicked(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Uri uri = Uri.parse("tel:" + person.getPhoneNumber());
            intent.setData(uri);
            // The dialer starts only when the device reports telephony and some activity resolves
            // the intent; otherwise the tap silently does nothing.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
                if (getActivity().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException activityException) {
            activityException.printStackTrace();
        }
    }

    @Override
    public void onMailIconClicked(View view) {


        Intent emailChooseIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail; the single
        // recipient is the person's e-mail address.
        emailChooseIntent.setType("message/rfc822");


        String[] recipients = {person.getEmailAddress()};
        emailChooseIntent.putExtra(Intent.EXTRA_EMAIL, recipients);

        try {
            // If the chooser cannot be started for any reason, a short toast reports that no
            // e-mail app is available instead of letting the exception escape.
            startActivity(Intent.createChooser(emailChooseIntent, getString(R.string.email)));
        }
        catch (Exception e) {
            Toast.makeText(view.getContext(), R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the edit screen (97) are handled here. Any other code returns false.
        if (requestCode != 97)  return false;
        // Results other than RESULT_OK are still reported as handled, through the return of true.
        // A true "delete" extra forwards a deletion; otherwise the edit screen's extras replace
        // every shown field.
        if (resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("delete", false)) {
                onDeleteClicked(null);
            } else {
                populateFields(rootView,data.getExtras());
            }
        }
        return true;
    }

    @Override
    public final boolean onBackPressed() {
        // The current person is reported as saved before the base class handles the back press, so
        // edits reach the listener even when the user leaves with the back key.
        Intent result = new Intent("save");
        result.putExtra("person", person);
        if (listener != null) {
            listener.handleActivityResult(requestCode, Activity.RESULT_OK, result);
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void onDeleteClicked(View view) {
        // The fixed code 98 is used instead of requestCode so the listener can tell a delete from
        // a save; this intent carries no person.
        Intent result = new Intent("delete");
        if (listener != null) {
            listener.handleActivityResult(98, Activity.RESULT_OK, result);
        }
        applyTitle();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header actions are set before the fields are filled, and setUpActions reads
        // getArguments without a null check.
        setUpActions();
        Bundle bundle = getArguments();
        // The header text starts as the "name" argument, or as empty without arguments;
        // populateFields then overwrites it with the person's full name.
        setDetailsText((bundle != null) ? bundle.getString("name", "") : ""

        );
        // Must be filled before populateFields, which looks up every row in this map by its key.
        fieldViews = new HashMap();
        fieldViews.put("name", view.findViewById(R.id.name_layout));
        fieldViews.put("address", view.findViewById(R.id.address_layout));
        fieldViews.put("phone", view.findViewById(R.id.phone_layout));
        fieldViews.put("mail", view.findViewById(R.id.mail_layout));
        fieldViews.put("fax", view.findViewById(R.id.fax_layout));
        fieldViews.put("note", view.findViewById(R.id.note_layout));
        fieldViews.put("company_name", view.findViewById(R.id.company_name_layout));
        fieldViews.put("contact_person", view.findViewById(R.id.contact_person_layout));
        fieldViews.put("branch", view.findViewById(R.id.branch_layout));
        Bundle arguments = getArguments();
        // Stored so that handleActivityResult can repopulate this same view after an edit.
        rootView = view;

        populateFields(view,arguments);
    }

    /**
     * Rebuilds person from fName and lName, both of which must be present, and puts the full name
     * in the header and the name row. Each optional key follows one rule: when present, its row
     * shows the value, the matching person field is set, and the row becomes visible; when absent,
     * the row is hidden. The address, phone, mail, fax and note rows also clear their text when
     * the key is absent, while company_name, contact_person and branch keep their old text and are
     * only hidden.
     */
    public final void populateFields(View view, Bundle args) {
            person = new Person(args.getCharSequence("fName").toString(), args.getCharSequence("lName").toString());

        CharSequence name = person.getFullName();
            setDetailsText(name.toString());
            ((TextView) ((View) fieldViews.get("name")).findViewById(R.id.value)).setText(name);
            //set address
            View addressLayout = (View) fieldViews.get("address");
            // An address that formats to an empty string is still stored on person, but its row is
            // hidden, as with no address at all.
            if (args.containsKey("address")) {
                Address address = (Address)args.getParcelable("address");
                CharSequence value = ProjectDetails.formatAddress(address).toString();
                ((TextView) addressLayout.findViewById(R.id.value)).setText(value);
                person.address = address;
                if (value.equals("")) {
                    addressLayout.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ((TextView) addressLayout.findViewById(R.id.value)).setText("");
                addressLayout.setVisibility(View.GONE);
            }

               //set phone number
            View phoneLayout = (View) fieldViews.get("phone");
            if (args.containsKey("phone")) {
                CharSequence value = args.getCharSequence("phone").toString();
                ((TextView) phoneLayout.findViewById(R.id.value)).setText(value);
                // The phone value becomes person.landlinePhone with flag false; the fax row below
                // becomes person.mobilePhone with flag true.
                person.landlinePhone = new PhoneNumber(value.toString(),false);
                phoneLayout.setVisibility(View.VISIBLE);
            } else {
                ((TextView) phoneLayout.findViewById(R.id.value)).setText("");
                phoneLayout.setVisibility(View.GONE);
            }

                //set mail
            View mailLayout = (View) fieldViews.get("mail");
            if (args.containsKey("mail")) {
                CharSequence value = args.getCharSequence("mail").toString();
                ((TextView) mailLayout.findViewById(R.id.value)).setText(value);
                person.email = new Email(value.toString());
                mailLayout.setVisibility(View.VISIBLE);
            } else {
                ((TextView) mailLayout.findViewById(R.id.value)).setText("");
                mailLayout.setVisibility(View.GONE);
            }

        // set fax number
            View faxLayout = (View) fieldViews.get("fax");
            if (args.containsKey("fax")) {
                CharSequence value = args.getCharSequence("fax").toString();
                ((TextView) faxLayout.findViewById(R.id.value)).setText(value);
                person.mobilePhone = new PhoneNumber(value.toString(),true);
                faxLayout.setVisibility(View.VISIBLE);
            } else {
                ((TextView) faxLayout.findViewById(R.id.value)).setText("");
                faxLayout.setVisibility(View.GONE);
            }

            View noteLayout = (View) fieldViews.get("note");
            if (args.containsKey("note")) {
                CharSequence value = args.getCharSequence("note").toString();
                ((TextView) noteLayout.findViewById(R.id.value)).setText(value);
                // The note text is stored in person.position.
                person.position =value.toString();
                noteLayout.setVisibility(View.VISIBLE);
                // The memo title is shown and hidden together with the note row.
                view.findViewById(R.id.tv_memo_title).setVisibility(View.VISIBLE);
            } else {
                ((TextView) noteLayout.findViewById(R.id.value)).setText("");
                noteLayout.setVisibility(View.GONE);
                view.findViewById(R.id.tv_memo_title).setVisibility(View.GONE);
            }

        View companyName = (View) fieldViews.get("company_name");
        if (args.containsKey("company_name")) {
            CharSequence value = args.getCharSequence("company_name").toString();
            ((TextView) companyName.findViewById(R.id.value)).setText(value);
            // The company name, contact person and branch values are stored in person.street,
            // person.city and person.postalCode respectively.
            person.street = value.toString();
            companyName.setVisibility(View.VISIBLE);
        } else {
            companyName.setVisibility(View.GONE);
        }

        View contactPerson = (View) fieldViews.get("contact_person");
        if (args.containsKey("contact_person")) {
            CharSequence value = args.getCharSequence("contact_person").toString();
            ((TextView) contactPerson.findViewById(R.id.value)).setText(value);
            person.city = value.toString();
            contactPerson.setVisibility(View.VISIBLE);
        } else {
            contactPerson.setVisibility(View.GONE);
        }

        View branch = (View) fieldViews.get("branch");
        if (args.containsKey("branch")) {
            CharSequence value = args.getCharSequence("branch").toString();
            ((TextView) branch.findViewById(R.id.value)).setText(value);
            person.postalCode = value.toString();
            branch.setVisibility(View.VISIBLE);
        } else {
            branch.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onInfoClicked(View v){
        // The edit screen receives the full name for its header and the whole person as a
        // parcelable.
        Bundle bundle = new Bundle();
        bundle.putString("name",person.getFullName());
        bundle.putParcelable("person",person);


        ParticipantEditFragment participantEditFragment = new ParticipantEditFragment();
        participantEditFragment.title ="EDIT_PARTICIPANT_FRAGMENT";
        // This fragment is set as the target with code 97, so the edit result comes back into
        // handleActivityResult here.
        participantEditFragment.targetFragment = this;
        participantEditFragment.requestCode = 97;
        participantEditFragment.setArguments(bundle);
        host.pushFragment(participantEditFragment);
    }

    /**
     * setupActions reapplies the header actions through setUpActions and resets the header text to
     * the "name" argument, or to empty without arguments.
     */
    @Override
    public final void setupActions(){
        setUpActions();
        Bundle bundle = getArguments();
        this.setDetailsText(bundle != null ? bundle.getString("name", "") : "");
    }

    public final void setUpActions() {
        // The edit icon appears only when the "edit" argument is true; otherwise the right action
        // is cleared with resource 0 and no listener.
        if (this.getArguments().getBoolean("edit", false)) {
            setRightAction(R.drawable.vector_new_edit, new ParticipantClickListener(this,0));
        } else {
            setRightAction(0, null);
        }

        // The back button uses kind 1, which saves the person to the listener as onBackPressed
        // does, but refreshes the title instead of calling the base back handling.
        setLeftAction(R.drawable.vector_new_back, new ParticipantClickListener(this,1));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to container; the returned view becomes the
        // fragment's view.
        return inflater.inflate(R.layout.construction_documents_participant_details_tablet, container, false);
    }
}
