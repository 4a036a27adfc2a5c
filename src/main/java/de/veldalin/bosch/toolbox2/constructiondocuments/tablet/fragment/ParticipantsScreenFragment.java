/*
 * Shows and edits the set of participants of a construction document on a tablet, keeping them in
 * a HashSet of Person that a ContactsAdapter displays. The starting participants come from the
 * "participants" list in the fragment arguments. The left menu button and back both send the set
 * to the caller fragment through onActivityResultFragment with request code 102. New entries come
 * from the system contacts picker, read by ContactsContract queries in addContact, or from an
 * EditParticipantFragment; tapping a row opens ParticipantDetailsFragment, whose save or delete
 * result replaces or removes the tapped entry. The "edit" argument decides whether the add button
 * shows and whether detail results are applied, and each change to the set is followed by handing
 * it to the adapter and notifying it.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.ContactsAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Email;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.PhoneNumber;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;
import de.veldalin.bosch.toolbox2.view.dialogs.ItemsDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParticipantsScreenFragment extends CDDefaultTabletFragment {

    /**
     * Built over the participants set itself, and given that set again with a notify after every
     * change to it.
     */
    private ContactsAdapter adapter;
    /**
     * Working set of participants; because it is a HashSet, adding a Person equal to one already
     * present leaves it unchanged.
     */
    private Set<Person> participants;
    /**
     * PICK_CONTACT goes through the owner's startActivityForResult, while CONTACT_DETAILS and
     * MANUAL_CONTACT are handed to child fragments via setCallerFragment; all three pick a case in
     * onActivityResultFragment.
     */
    private static final int PICK_CONTACT = 99;
    public static final int CONTACT_DETAILS = 98;
    public static final int MANUAL_CONTACT = 97;
    /**
     * Read from the "edit" argument and false when absent; controls the add button's visibility
     * and whether CONTACT_DETAILS results are applied.
     */
    private boolean edit;
    /**
     * Receives the participant list on leaving; while null, saveParticipants sends nothing back.
     */
    private CDDefaultTabletFragment callerFragment;
    /**
     * The Person whose details were opened last; a CONTACT_DETAILS result removes exactly this
     * object, so it must be set before that fragment reports back.
     */
    private Person editParticipant;
    private FloatingActionButton floatingActionButton;

    /**
     * Must be called before the user leaves this screen, or the edited participants are not
     * delivered anywhere.
     */
    public void setCallerFragment(CDDefaultTabletFragment fragment) {
        this.callerFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(R.layout.construction_documents_participants_screen_tablet, container, false);
    }

    /**
     * Passes no icon and no listener for the right item, and gives the left back item a handler
     * that saves before removing, so the caller has the list before this fragment goes away.
     */
    void setupMenuButtons(){
        enableRightMenuItem(0, null);
        enableLeftMenuItem(R.drawable.vector_ic_back_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveParticipants();
                removeFragment();
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        // Repeats the menu and title setup of onViewCreated, so both are set again each time this
        // fragment becomes visible.
        setupMenuButtons();
        setupWindowName(getString(R.string.participants));
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupMenuButtons();
        setupWindowName(getString(R.string.participants));
        ((TextView)view.findViewById(R.id.add_new).findViewById(R.id.new_field)).setText(R.string.new_contact);
        Bundle bundle = getArguments();
        // Reset first so a fragment without arguments falls back to read-only mode.
        edit = false;
        if (bundle != null) {
            edit = bundle.getBoolean("edit", false);
        }
        // Must run after edit is read, since the button's visibility depends on it.
        floatingActionButtonSetup(view);
        ListView list = (ListView) view.findViewById(R.id.participants_list);
        // Copying the parcelled list into a HashSet collapses duplicate entries; missing arguments
        // or a missing list both give an empty set.
        if (bundle != null) {
            List<Person> parcel = bundle.getParcelableArrayList("participants");
            if (parcel != null) {
                participants = new HashSet<>(parcel);
            } else {
                participants = new HashSet<>();
            }
        } else {
            participants = new HashSet<>();
        }
        // The adapter receives the live set, not a copy.
        this.adapter = ContactsAdapter.instantiate(getOwner(), participants);
        list.setAdapter(adapter);

    }

    /**
     * Converts the set to an ArrayList because putParcelableArrayListExtra takes an ArrayList,
     * then reports it as RESULT_OK under request code 102.
     */
    private void saveParticipants() {
        if (callerFragment != null) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("participants", new ArrayList<>(participants));
            callerFragment.onActivityResultFragment(102, Activity.RESULT_OK, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Saves before delegating so the list reaches the caller on a hardware back press as well
        // as through the menu button.
        saveParticipants();
        return super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 118, the one used when asking for READ_CONTACTS below, is handled;
        // other codes do nothing.
        switch (requestCode) {
            case 118: {
                // Starts as granted only when at least one result came back, so an empty result
                // array counts as a denial.
                boolean granted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        //All permissions they must be granted together
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    if (requestCode == 118) {
                        // On success opens the contacts picker exactly as when the permission was
                        // already held.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        getOwner().startActivityForResult(intent, PICK_CONTACT);
                    }
                } else {
                    // Collects a readable name for each denied permission, one per line; with
                    // READ_CONTACTS denied the message lists that single entry.
                    String notGranted = "";
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            notGranted = notGranted.concat(PermissionsManager.getReadablePermission(getOwner(),permissions[i]) + "\n");
                        }
                    }
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens this app's system settings page, where the user can grant the
                            // permission by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                            startActivity(intent);
                        }
                    };
                    // Cancel only dismisses the dialog, leaving the participants unchanged.
                    DialogInterface.OnClickListener dialogCancelClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    };
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle(getString(R.string.permission_manager_title))
                            .setMessage(getString(R.string.permission_manager_not_granted)
                                    + "\n" + notGranted + "\n"
                                    + getString(R.string.permission_manager_settings))
                            .setPositiveButton(getString(R.string.button_ok), dialogClickListener)
                            .setNegativeButton(getString(R.string.cancel_button), dialogCancelClickListener)
                            .show();
                }
                break;
            }
        }
    }

    @Override
    public void onNewFieldClicked(View view) {
        // No dialog is shown while the owning activity is finishing.
        if (!getOwner().isFinishing()) {
            ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {

                @Override
                public void onClick(int position) {
                    // Positions follow the order of the string array passed below: 0 is the
                    // address book, 1 is manual input.
                    switch (position) {
                        case 0: {
                            // The picker needs READ_CONTACTS; without it a request with code 118
                            // is made and onRequestPermissionsResult starts the picker once it is
                            // granted.
                            if (PermissionsManager.hasPermission(Manifest.permission.READ_CONTACTS, getActivity())) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                getOwner().startActivityForResult(intent, PICK_CONTACT);
                            } else {
                                PermissionsManager.requestPermission(new String[]{Manifest.permission.READ_CONTACTS}, getActivity(), 118, "ParticipantsScreenFragment");
                            }
                            break;
                        }
                        case 1: {
                            EditParticipantFragment fragment = new EditParticipantFragment();
                            fragment.setFragmentTag("EDIT_PARTICIPANT_FRAGMENT");
                            // MANUAL_CONTACT makes the new contact's result land in the first case
                            // of onActivityResultFragment.
                            fragment.setCallerFragment(ParticipantsScreenFragment.this, MANUAL_CONTACT);
                            Bundle bundle = new Bundle();
                            // A new entry starts with a placeholder name and the new_contact flag
                            // set.
                            bundle.putString("name", getString(R.string.new_contact));
                            bundle.putBoolean("new_contact", true);
                            fragment.setArguments(bundle);
                            getOwner().createOrShowFragment(fragment);
                            break;
                        }
                    }
                }

                @Override
                public void onClose() {
                }
            };
            ItemsDialogFragment fragment = ItemsDialogFragment.newInstance(getOwner(), R.string.select_contact,
                    new int[]{R.string.from_address_book, R.string.manual_input},
                    callback);
            fragment.show(getOwner().getSupportFragmentManager(), "new_contact");
        }
    }

    @Override
    public boolean onActivityResultFragment(int reqCode, int resultCode, Intent data) {
        // Returns true for the three handled codes; any other code goes to the superclass and its
        // answer is returned.
        switch (reqCode) {
            case MANUAL_CONTACT: {
                if (resultCode == Activity.RESULT_OK) {
                    // fName and lName are read without a presence check, while each other field is
                    // set only when its key is present; the keys match those onContactClicked
                    // writes.
                    Bundle bundle = data.getExtras();
                    Person newPerson = new Person(
                            bundle.getCharSequence("fName").toString(),
                            bundle.getCharSequence("lName").toString());
                    if (bundle.containsKey("address")) {
                        Address address = bundle.getParcelable("address");
                        newPerson.setAddress(address);
                    }
                    if (bundle.containsKey("phone")) {
                        String value = bundle.getCharSequence("phone").toString();
                        newPerson.setPrimaryPhone(value);
                    }
                    if (bundle.containsKey("mail")) {
                        String value = bundle.getCharSequence("mail").toString();
                        newPerson.setEmail(value);
                    }
                    if (bundle.containsKey("fax")) {
                        String value = bundle.getCharSequence("fax").toString();
                        newPerson.setFax(value);
                    }
                    if (bundle.containsKey("note")) {
                        String value = bundle.getCharSequence("note").toString();
                        newPerson.setNote(value);
                    }
                    if (bundle.containsKey("company_name")) {
                        String value = bundle.getCharSequence("company_name").toString();
                        newPerson.setCompanyName(value);
                    }
                    if (bundle.containsKey("contact_person")) {
                        String value = bundle.getCharSequence("contact_person").toString();
                        newPerson.setContactPerson(value);
                    }
                    if (bundle.containsKey("branch")) {
                        String value = bundle.getCharSequence("branch").toString();
                        newPerson.setBranch(value);
                    }
                    // The set is added to first and then passed to the adapter, so the list shows
                    // the new row after the notify.
                    participants.add(newPerson);
                    adapter.setObjects(participants);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case CONTACT_DETAILS: {
                // Outside edit mode detail results are ignored, though the code is still reported
                // as handled.
                if (edit) {
                    if (resultCode == Activity.RESULT_OK) {
                        // "save" swaps the tapped Person for the returned one, "delete" only
                        // removes it, and any other action just refreshes the adapter.
                        if (data.getAction().equals("save")) {
                            Person person = data.getParcelableExtra("person");
                            participants.remove(editParticipant);
                            participants.add(person);
                        } else if (data.getAction().equals("delete")) {
                            participants.remove(editParticipant);
                        }
                        adapter.setObjects(participants);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case PICK_CONTACT: {
                if (resultCode == Activity.RESULT_OK) {
                    // URI of the single contact chosen in the picker.
                    Uri contactData = data.getData();
                    addContact(contactData);
                }
                break;
            }
            default:
                return super.onActivityResultFragment(reqCode, resultCode, data);
        }
        return true;
    }

    /**
     * Builds one Person from a picked contact with separate queries: the contact row for its ID
     * and phone flag, then its structured name, phone numbers, email addresses and postal
     * addresses, each filtered by that ID.
     */
    private void addContact(Uri contactData) {
        ContentResolver cr = getOwner().getContentResolver();
        String person_id;
        String fName = null;
        String lName = null;
        String note = null;
        List<PhoneNumber> phones = new ArrayList<>();
        List<Email> emails = new ArrayList<>();
        Map<Address, Boolean> addresses = new HashMap<>();
        // Only the ID and phone flag are fetched here; if the cursor is null or has no row, no
        // participant is added.
        Cursor c = cr.query(contactData, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER},
                null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                person_id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                String[] projection = new String[]{ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME};
                // The Data table holds rows of every kind, so the MIME type filter restricts the
                // match to the structured name row of this contact.
                String where = ContactsContract.Data.MIMETYPE + " =? AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " =?";
                String[] whereParameters = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, person_id};
                Cursor nameCur = cr.query(ContactsContract.Data.CONTENT_URI, projection, where, whereParameters, null);
                if (nameCur != null) {
                    // Only the first name row is used; with none, both name parts stay null.
                    if (nameCur.moveToFirst()) {
                        fName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                        lName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                    }
                    nameCur.close();
                }
                // The phone table is queried only when HAS_PHONE_NUMBER is "1"; otherwise phones
                // stays empty.
                if (c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equals("1")) {
                    Cursor phoneCr = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{person_id}, null);
                    if (phoneCr != null) {
                        while (phoneCr.moveToNext()) {
                            // Each number keeps its type and its IS_PRIMARY string, and
                            // setPhoneAndFax later receives the full list.
                            phones.add(new PhoneNumber(phoneCr.getString(phoneCr.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
                                    phoneCr.getInt(phoneCr.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)),
                                    phoneCr.getString(phoneCr.getColumnIndex(ContactsContract.Data.IS_PRIMARY))));
                        }
                        phoneCr.close();
                    }
                }
                // Email rows are read whatever the phone flag is; each keeps its address and
                // IS_PRIMARY string.
                Cursor emailCur = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{person_id}, null);
                if (emailCur != null) {
                    while (emailCur.moveToNext()) {
                        emails.add(new Email(emailCur.getString(
                                emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)),
                                emailCur.getString(emailCur.getColumnIndex(ContactsContract.Data.IS_PRIMARY))));
                    }
                    emailCur.close();
                }
                // Postal rows come from the Data table, again narrowed by contact ID and the
                // postal MIME type.
                Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
                                + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                        new String[]{person_id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null);
                if (addrCur != null) {
                    while (addrCur.moveToNext()) {
                        // The whole formatted address goes into the thoroughfare field, and
                        // feature name, postal code and locality are set to empty strings.
                        String address = addrCur.getString(
                                addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                        String isPrimary = addrCur.getString(addrCur.getColumnIndex(ContactsContract.Data.IS_PRIMARY));
                        // The Address locale comes from the app's preference locale.
                        Address postalAddress = new Address(LocaleDelegate.getPreferenceLocale(getOwner()));
                        postalAddress.setThoroughfare(address);
                        postalAddress.setFeatureName("");
                        postalAddress.setPostalCode("");
                        postalAddress.setLocality("");
                        // The map value is true only when IS_PRIMARY is exactly "1"; e.g. "0" maps
                        // to false.
                        addresses.put(postalAddress, isPrimary.compareTo("1") == 0);
                    }
                    addrCur.close();
                }
                // note is never assigned in this method, so the new participant's note is null.
                Person newParticipant = new Person(fName, lName);
                newParticipant.setPhoneAndFax(phones);
                newParticipant.setEmail(emails);
                newParticipant.setAddress(addresses);
                newParticipant.setNote(note);
                // Set.add returns false when an equal Person is already present, and in that case
                // the adapter is not refreshed.
                if (participants.add(newParticipant)) {
                    adapter.setObjects(participants);
                    adapter.notifyDataSetChanged();
                }
            }
            // Closed only after all the nested queries are done, because person_id and the phone
            // flag are read from it.
            c.close();
        }
    }

    @Override
    public void onContactClicked(View view) {
        // Each row view carries its Person in its tag; a row without one is ignored.
        Person contact = (Person) view.getTag();
        if (contact != null) {
            Bundle bundle = new Bundle();
            // The edit mode is passed on to the details fragment, and the fields use the keys that
            // the MANUAL_CONTACT case reads back.
            bundle.putBoolean("edit", edit);
            bundle.putString("name", contact.getFullName());
            bundle.putString("fName", contact.getFirstName());
            bundle.putString("lName", contact.getLastName());
            // Each optional field is put only when non-null, so an absent key means no value.
            if (contact.getAddress() != null) {
                bundle.putParcelable("address", contact.getAddress());
            }
            if (contact.getPhoneAsString() != null) {
                bundle.putString("phone", contact.getPhoneAsString());
            }
            if (contact.getEmailAsString() != null) {
                bundle.putString("mail", contact.getEmailAsString());
            }
            if (contact.getFaxAsString() != null) {
                bundle.putString("fax", contact.getFaxAsString());
            }
            if (contact.getNote() != null) {
                bundle.putString("note", contact.getNote());
            }
            if (contact.getCompanyName() != null) {
                bundle.putString("company_name", contact.getCompanyName());
            }
            if (contact.getContactPerson() != null) {
                bundle.putString("contact_person", contact.getContactPerson());
            }
            if (contact.getBranch() != null) {
                bundle.putString("branch", contact.getBranch());
            }
            // Remembered so the CONTACT_DETAILS result removes this exact Person from the set.
            editParticipant = contact;
            ParticipantDetailsFragment fragment = new ParticipantDetailsFragment();
            fragment.setFragmentTag("PARTICIPANT_DETAILS_FRAGMENT");
            // CONTACT_DETAILS routes the result to the save/delete case above.
            fragment.setCallerFragment(this, CONTACT_DETAILS);
            fragment.setArguments(bundle);
            getOwner().createOrShowFragment(fragment);
        }
    }

    /**
     * The floating button is visible only in edit mode and offers the same two choices as
     * onNewFieldClicked.
     */
    private void floatingActionButtonSetup(View view) {
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabCDNewParticipant);
        if (edit) {
            floatingActionButton.setVisibility(View.VISIBLE);
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the add row, no dialog is shown while the owning activity is finishing.
                if (!getOwner().isFinishing()) {
                    ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {

                        @Override
                        public void onClick(int position) {
                            switch (position) {
                                case 0: {
                                    // Same permission path as the add row: pick directly, or
                                    // request code 118 and continue in onRequestPermissionsResult.
                                    if (PermissionsManager.hasPermission(Manifest.permission.READ_CONTACTS, getActivity())) {
                                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                        getOwner().startActivityForResult(intent, PICK_CONTACT);
                                    } else {
                                        PermissionsManager.requestPermission(new String[]{Manifest.permission.READ_CONTACTS}, getActivity(), 118, "ParticipantsScreenFragment");
                                    }
                                    break;
                                }
                                case 1: {
                                    EditParticipantFragment fragment = new EditParticipantFragment();
                                    fragment.setFragmentTag("EDIT_PARTICIPANT_FRAGMENT");
                                    // MANUAL_CONTACT makes the result come back to this fragment's
                                    // first case.
                                    fragment.setCallerFragment(ParticipantsScreenFragment.this, MANUAL_CONTACT);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", getString(R.string.new_contact));
                                    bundle.putBoolean("new_contact", true);
                                    fragment.setArguments(bundle);
                                    getOwner().createOrShowFragment(fragment);
                                    break;
                                }
                                // Any other position leaves the participants unchanged.
                                default:
                                    break;
                            }

                        }

                        @Override
                        public void onClose() {
                        }
                    };
                    ItemsDialogFragment fragment = ItemsDialogFragment.newInstance(getOwner(), R.string.select_contact,
                            new int[]{R.string.from_address_book, R.string.manual_input},
                            callback);
                    fragment.show(getOwner().getSupportFragmentManager(), "new_contact");
                }
            }
        });
    }
}
