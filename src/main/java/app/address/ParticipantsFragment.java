/*
 * Keeps an editable set of participants for a caller fragment. The "edit" and "participants"
 * arguments are read in onViewCreated, the people are stored in a HashSet, and a snapshot of them
 * is shown through a SettingsListAdapter. Opening a person pushes a details fragment with request
 * code 98. Adding a person starts with a chooser between the address book and manual input. Every
 * change comes back through handleActivityResult: 97 builds a person from single extras, 98 saves
 * or deletes the selected person, and 99 reads a contact picked from the address book. Pressing
 * back hands the current set to the caller as request 102.
 */
package app.address;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.common.PermissionUtils;
import dialogs.ChooserDialog;
import app.measure.camera.SettingsListAdapter;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Email;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.PhoneNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class ParticipantsFragment extends BaseFragment2 {
    /**
     * Holds a list snapshot of participants, so each change to the set is pushed in with
     * updateItems and then notifyDataSetChanged.
     */
    public SettingsListAdapter adapter;
    /**
     * A set, so adding a Person equal to one already present leaves it unchanged and iteration
     * order is not kept; it is null until onViewCreated runs.
     */
    public HashSet participants;
    /**
     * Taken from the "edit" argument, false when absent; it controls whether the add button shows,
     * is passed to the details screen, and gates whether request 98 results are applied.
     */
    public boolean editMode;
    /**
     * The instance last opened in onContactClicked; request 98 removes exactly this entry from the
     * set.
     */
    public Person selectedPerson;
    /**
     * Receives the set when back is pressed; while it is null, nothing is returned.
     */
    public BaseFragment2 callerFragment;

    /**
     * Repeats the header setup from onViewCreated; the title is read only while the fragment is
     * attached, because getString needs a context.
     */
    @Override
    public final void setupActions() {
        setRightAction(0, null);
        setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ContactAddListener(this, 0));
        if (this.isAdded()) {
            setDetailsText(this.getString(R.string.participants));
        }
    }

    public final void returnParticipants() {
        if (null != this.callerFragment) {
            Intent result = new Intent();
            // Copied into an ArrayList because putParcelableArrayListExtra takes one, so the order
            // follows the HashSet's iteration.
            ArrayList participantsList = new ArrayList(this.participants);
            result.putParcelableArrayListExtra("participants", participantsList);
            // RESULT_OK, so the caller treats the current set as an accepted result.
            this.callerFragment.handleActivityResult(102, Activity.RESULT_OK, result);
        }
    }

    /**
     * The set is always handed back before the default back handling, and the press is reported as
     * consumed.
     */
    @Override
    public final boolean onBackPressed() {
        this.returnParticipants();
        super.onBackPressed();
        return true;
    }

    /**
     * Field values travel under keys that do not match their fields: mobile number under "fax",
     * position under "note", street under "company_name", city under "contact_person" and postal
     * code under "branch". Case 97 reads the same keys back. Optional values are put only when
     * they are non-null, so a missing key means null. The view's tag must be a Person or null.
     */
    @Override
    public void onContactClicked(View v) {
        Person person = (Person) v.getTag();
        if (null != person) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("edit", this.editMode);
            arguments.putString("name", person.getFullName());
            arguments.putString("fName", person.getFirstName());
            arguments.putString("lName", person.getLastName());
            if (null != person.address) {
                arguments.putParcelable("address", person.address);
            }
            String phoneNumber = person.getPhoneNumber();
            if (null != phoneNumber) {
                arguments.putString("phone", phoneNumber);
            }
            String emailAddress = person.getEmailAddress();
            if (null != emailAddress) {
                arguments.putString("mail", emailAddress);
            }
            String mobileNumber = person.getMobileNumber();
            if (null != mobileNumber) {
                arguments.putString("fax", mobileNumber);
            }
            if (null != person.position) {
                arguments.putString("note", person.position);
            }
            if (null != person.street) {
                arguments.putString("company_name", person.street);
            }
            if (null != person.city) {
                arguments.putString("contact_person", person.city);
            }
            if (null != person.postalCode) {
                arguments.putString("branch", person.postalCode);
            }
            // Kept so that the request 98 result can replace or remove this entry.
            this.selectedPerson = person;
            ParticipantDetailsFragment fragment = new ParticipantDetailsFragment();
            fragment.title = "PARTICIPANT_DETAILS_FRAGMENT";
            fragment.listener = this;
            // Ties the details screen's result to case 98 of handleActivityResult.
            fragment.requestCode = 98;
            fragment.setArguments(arguments);
            this.host.pushFragment(fragment);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_participants_screen_tablet, container, false);
    }

    @Override
    public void onNewFieldClicked(View view) {
        // No chooser is shown while the host activity is closing.
        if (!host.isFinishing()) {
            ChooserDialog.newInstance(R.string.select_contact, new int[]{R.string.from_address_book, R.string.manual_input}, new ContactSourceCallback(this, 0)).show(this.host.getSupportFragmentManager(), "new_contact");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 118 is handled; on full grant the contact picker opens and its result
        // arrives as request 99.
        // An empty result is a cancelled request and opens nothing.
        if (requestCode == 118 && grantResults.length > 0) {
            boolean isAllGranted = true;

            // A single denial is enough to clear the flag; the loop still visits every entry, but
            // the outcome is the same.
            for (int permissionCheck : grantResults) {
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }

            if (isAllGranted) {
                Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);

                this.host.startActivityForResult(intent, 99);
            } else {
                StringBuilder message = new StringBuilder();

                // permissions and grantResults are matched by index, so each denied permission
                // adds its description on its own line.
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        message.append(PermissionUtils.getPermissionDescription(this.host, permissions[i]));
                        message.append("\n");
                    }
                }

                new AlertDialog.Builder(this.host).setTitle(this.getString(R.string.permission_manager_title)).setMessage(this.getString(R.string.permission_manager_not_granted) + "\n" + message + "\n" + this.getString(R.string.permission_manager_settings)).setPositiveButton(this.getString(R.string.button_ok), new DialogClickListener(9, this)).setNegativeButton(this.getString(R.string.cancel_button), new DialogDismissListener(7)).show();
            }
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same header setup as setupActions, done here because the view now exists.
        this.setRightAction(0, null);
        this.setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ContactAddListener(this, 0));
        this.setDetailsText(this.getString(R.string.participants));
        ((TextView) view.findViewById(R.id.add_new).findViewById(R.id.new_field)).setText(R.string.new_contact);
        Bundle args = this.getArguments();
        // Reset before reading the arguments, so a fragment without arguments opens read-only.
        this.editMode = false;
        if (args != null) {
            this.editMode = args.getBoolean("edit", false);
        }

        FloatingActionButton fabNewParticipant = (FloatingActionButton) view.findViewById(R.id.fabCDNewParticipant);
        if (this.editMode) {
            fabNewParticipant.show();
        } else {
            fabNewParticipant.hide();
        }

        // The listener is attached even when the button is hidden, so it only reacts in edit mode.
        fabNewParticipant.setOnClickListener(new ContactAddListener(this, 1));
        ListView lv = (ListView) view.findViewById(R.id.participants_list);
        // After this block participants is never null; a missing list, or missing arguments, gives
        // an empty set.
        if (args != null) {
            ArrayList participantsList = args.getParcelableArrayList("participants");
            if (participantsList != null) {
                this.participants = new HashSet(participantsList);
            } else {
                this.participants = new HashSet();
            }
        } else {
            this.participants = new HashSet();
        }

        // The adapter works on a copy, so changes to the set reach the list only through
        // updateItems.
        ArrayList participantSnapshot = new ArrayList(this.participants);
        this.adapter = new SettingsListAdapter(R.layout.layout_contact, this.host, participantSnapshot);
        this.adapter.data = participantSnapshot;
        lv.setAdapter(this.adapter);
    }

    /**
     * Returns true for the three request codes this fragment handles, even when their result is
     * ignored, and false otherwise so the caller can route the result elsewhere. Cases 98 and 99
     * fall through to the final return true when nothing is applied.
     */
    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 97:
                if (resultCode == Activity.RESULT_OK) {
                    // data must carry extras, and "fName" and "lName" are required, since toString
                    // is called on both without a check.
                    Bundle fromExtras = data.getExtras();
                    String firstName = fromExtras.getCharSequence("fName").toString();
                    String lastName = fromExtras.getCharSequence("lName").toString();
                    Person person = new Person(firstName, lastName);
                    if (fromExtras.containsKey("address")) {
                        person.address = (Address) fromExtras.getParcelable("address");
                    }

                    if (fromExtras.containsKey("phone")) {
                        String toPhone = fromExtras.getCharSequence("phone").toString();
                        // The boolean marks the kind of number: "phone" becomes the landline with
                        // false, and "fax" becomes the mobile number with true, mirroring
                        // onContactClicked.
                        person.landlinePhone = new PhoneNumber(toPhone, false);
                    }

                    if (fromExtras.containsKey("mail")) {
                        String toMail = fromExtras.getCharSequence("mail").toString();
                        person.email = new Email(toMail);
                    }

                    if (fromExtras.containsKey("fax")) {
                        String toFax = fromExtras.getCharSequence("fax").toString();
                        person.mobilePhone = new PhoneNumber(toFax, true);
                    }

                    if (fromExtras.containsKey("note")) {
                        person.position = fromExtras.getCharSequence("note").toString();
                    }

                    if (fromExtras.containsKey("company_name")) {
                        person.street = fromExtras.getCharSequence("company_name").toString();
                    }

                    if (fromExtras.containsKey("contact_person")) {
                        person.city = fromExtras.getCharSequence("contact_person").toString();
                    }

                    if (fromExtras.containsKey("branch")) {
                        person.postalCode = fromExtras.getCharSequence("branch").toString();
                    }

                    // A person equal to one already in the set is not added again, but the list is
                    // refreshed either way.
                    this.participants.add(person);
                    this.adapter.updateItems(this.participants);
                    this.adapter.notifyDataSetChanged();
                }

                return true;
            case 98:
                // Outside edit mode the result is ignored and the list is left as it is; an action
                // other than "save" or "delete" only refreshes.
                if (this.editMode && resultCode == Activity.RESULT_OK) {
                    if (data.getAction().equals("save")) {
                        Person editedPerson = data.getParcelableExtra("person");
                        // The old entry is removed by reference before the edited copy is added,
                        // so the edit replaces it even when the two do not compare equal.
                        this.participants.remove(this.selectedPerson);
                        this.participants.add(editedPerson);
                    } else if (data.getAction().equals("delete")) {
                        this.participants.remove(this.selectedPerson);
                    }

                    this.adapter.updateItems(this.participants);
                    this.adapter.notifyDataSetChanged();
                    return true;
                }
                break;
            case 99:
                // Contact picked from the address book
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                Uri contactData = data.getData();
                ContentResolver cr = this.host.getContentResolver();
                ArrayList emailArrayList = new ArrayList();
                ArrayList phoneArrayList = new ArrayList();
                HashMap addressData = new HashMap();
                // This first query yields the contact id and the has-phone flag; an empty or null
                // cursor stops here, and the request still counts as handled.
                Cursor cur = cr.query(contactData, new String[]{"_id", "has_phone_number"}, null, null, null);
                if (cur == null || !cur.moveToFirst()) {
                    if (cur != null) {
                        cur.close();
                    }
                    break;
                }

                String id = cur.getString(cur.getColumnIndex("_id"));
                String firstName = null;
                String lastName = null;
                // Selects the structured-name row of this contact, where data2 and data3 hold the
                // given and family names; both stay null if no row exists.
                String[] WHERE_NAME = new String[]{"vnd.android.cursor.item/name", id};
                String[] COLUMNS_NAME = new String[]{"data2", "data3"};
                Cursor nameCursor = cr.query(ContactsContract.Data.CONTENT_URI, COLUMNS_NAME, "mimetype =? AND contact_id =?", WHERE_NAME, null);
                if (nameCursor != null && nameCursor.moveToFirst()) {
                    firstName = nameCursor.getString(nameCursor.getColumnIndex("data2"));
                    lastName = nameCursor.getString(nameCursor.getColumnIndex("data3"));
                }
                if (nameCursor != null) {
                    nameCursor.close();
                }

                // Phone rows are queried only when the contact reports a phone number, flagged as
                // "1".
                if (cur.getString(cur.getColumnIndex("has_phone_number")).equals("1")) {
                    Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{id}, null);
                    if (phoneCursor != null) {
                        while (phoneCursor.moveToNext()) {
                            // In phone rows, data1 is the number and data2 its type; is_primary is
                            // passed along so the person can choose a primary number.
                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                            int type = phoneCursor.getInt(phoneCursor.getColumnIndex("data2"));
                            String isPrimary = phoneCursor.getString(phoneCursor.getColumnIndex("is_primary"));
                            PhoneNumber entry = new PhoneNumber(type, phoneNumber, isPrimary);
                            phoneArrayList.add(entry);
                        }

                        phoneCursor.close();
                    }
                }

                Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id = ?", new String[]{id}, null);
                if (emailCursor != null) {
                    while (emailCursor.moveToNext()) {
                        // In email rows, data1 is the address itself.
                        String emailAddress = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                        String isPrimary = emailCursor.getString(emailCursor.getColumnIndex("is_primary"));
                        Email entry = new Email(emailAddress, isPrimary);
                        emailArrayList.add(entry);
                    }

                    emailCursor.close();
                }

                Cursor addressCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, "contact_id = ? AND mimetype = ?",
                        new String[]{id, "vnd.android.cursor.item/postal-address_v2"}, null);
                if (addressCursor != null) {
                    while (addressCursor.moveToNext()) {
                        // data1 holds the full formatted postal address, which is stored whole as
                        // the thoroughfare while the other parts are set to empty.
                        String formattedAddress = addressCursor.getString(addressCursor.getColumnIndex("data1"));
                        String isPrimary = addressCursor.getString(addressCursor.getColumnIndex("is_primary"));
                        Locale locale = LocaleUtils.getLocale(this.host);
                        Address entryAddress = new Address(locale);
                        entryAddress.setThoroughfare(formattedAddress);
                        entryAddress.setFeatureName("");
                        entryAddress.setPostalCode("");
                        entryAddress.setLocality("");
                        // The map value records whether the address row is primary; anything other
                        // than "1" counts as not primary.
                        if (isPrimary.compareTo("1") == 0) {
                            addressData.put(entryAddress, true);
                        } else {
                            addressData.put(entryAddress, false);
                        }
                    }

                    addressCursor.close();
                }

                Person pickedPerson = new Person(firstName, lastName);
                // The collected lists and map are handed to the person's select methods, which
                // decide which entries it keeps.
                pickedPerson.selectPrimaryPhoneNumbers(phoneArrayList);
                pickedPerson.selectPrimaryEmail(emailArrayList);
                pickedPerson.selectPrimaryAddress(addressData);
                pickedPerson.position = null;
                // The list is refreshed only when the set actually changed, so picking a contact
                // equal to an existing one leaves the list as it was.
                if (this.participants.add(pickedPerson)) {
                    this.adapter.updateItems(this.participants);
                    this.adapter.notifyDataSetChanged();
                }

                // On this path the first cursor is closed only after every lookup that needs its
                // columns.
                cur.close();
                return true;
            default:
                return false;
        }
        // Reached by case 98 when its result is ignored and by case 99 when the pick was cancelled
        // or found no contact.
        return true;
    }
}
