package de.veldalin.bosch.toolbox2.constructiondocuments;

import app.common.PermissionUtils;
import app.listeners.DialogActionListener;
import app.measure.camera.SettingsListAdapter;
import app.projectui.ContactPickerListener;
import app.projectui.DialogClickListener;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import dialogs.ChooserDialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Email;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.PhoneNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import locale.LocaleUtils;

/**
 * Lists the participants passed in the "participants" extra and hands the edited set back as the
 * activity result when the user presses back.
 */
public class ParticipantsScreen extends DefaultSherlockFragmentActivity
{
    /**
     * Adapter to display and manage participants called contacts here
     */
    public SettingsListAdapter participantsAdapter;

    /**
     * Participants as HashSet
     */
    public HashSet participants;

    /**
     * Read from the "edit" extra. It decides whether the add button is shown and whether results
     * from the details screen (request 98) are applied at all.
     */
    public boolean editMode;

    /**
     * Set in onContactClicked just before the details screen opens. When request 98 returns, this
     * is the entry removed from the set.
     */
    public Person selectedPerson;

    // Called when activity is created
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setupToolbar();

        setTitle( getString( R.string.participants ) );

        setHomeAsUpEnabled( true );

        // Checking if the screen is opened in edit mode
        editMode = getIntent().getBooleanExtra( "edit", false );

        // Getting the fab for adding a new participant
        FloatingActionButton fab = findViewById( R.id.fabCDNewParticipant );

        // Hiding fab in non-editable mode
        if ( editMode )
        {
            fab.show();
        }
        else
        {
            fab.hide();
        }

        fab.setOnClickListener( new ActionClickListener( 8, this ) );


        // Getting the list of participants to update it's contents
        ListView participantsList = findViewById( R.id.participants_list );

        // Checking if participants were already added
        if ( getIntent().hasExtra( "participants" ) )
        {
            // Fetching previous participants
            ArrayList tmpList = getIntent().getParcelableArrayListExtra( "participants" );

            // Creating the set of participants
            participants = new HashSet( tmpList );
        }
        else
        {
            // Creating the set of participants
            participants = new HashSet();
        }

        // The constructed contacts list to display for the user
        ArrayList contacts = new ArrayList( participants );

        // Creating the adapter to build the content of the list for the user
        participantsAdapter =
                new SettingsListAdapter( R.layout.layout_contact, this, contacts );

        // Setting the items displayed by the adapter
        participantsAdapter.data = contacts;

        // Assign the adapter to the list
        participantsList.setAdapter( participantsAdapter );
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.construction_documents_participants_screen;
    }

    @Override
    public final String getDialogTitle()
    {
        throw null;
    }

    /**
     * Call when the fab to add a new field is clicked
     */
    public void onNewFieldClicked( View view )
    {
        if ( !isFinishing() )
        {
            // Creating and displaying the dialog for choosing the way a new contact should be provided
            DialogFragment chooserDF =
                    ChooserDialog.newInstance( R.string.select_contact,
                            new int[] {R.string.from_address_book, R.string.manual_input},
                            new ContactPickerListener( this, 0 ) );
            chooserDF.show( getSupportFragmentManager(), "new_contact" );
        }
    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Request codes: 97 carries a new contact as separate extras, 98 returns from
        // ParticipantDetails, and 99 returns from the system contact picker started after
        // permission request 118.
        switch ( requestCode )
        {
            // Selecting new contact
            case 97:
            {
                // -1 is Activity.RESULT_OK. A cancelled result adds nothing.
                if ( resultCode == Activity.RESULT_OK )
                {
                    Bundle extras = data.getExtras();

                    // First and last name are read unconditionally, so a result without "fName" or
                    // "lName" fails here. The other fields are optional.
                    String fname = extras.getCharSequence( "fName" ).toString();
                    String lName = extras.getCharSequence( "lName" ).toString();
                    Person person = new Person( fname, lName );

                    // Address is stored as parcel data
                    if ( extras.containsKey( "address" ) )
                    {
                        person.address = extras.getParcelable( "address" );
                    }

                    // Checking if a phone number was provided
                    if ( extras.containsKey( "phone" ) )
                    {
                        // Extracting the phone number
                        String number = extras.getCharSequence( "phone" ).toString();

                        person.landlinePhone = new PhoneNumber( number, false );
                    }

                    // Checking if a email address was provided
                    if ( extras.containsKey( "mail" ) )
                    {
                        // Extracting the email address
                        String email = extras.getCharSequence( "mail" ).toString();

                        person.email = new Email( email );
                    }

                    // Checking if a fax was provided
                    if ( extras.containsKey( "fax" ) )
                    {
                        // Extracting the fax number

                        String fax = extras.getCharSequence( "fax" ).toString();

                        // The extra keys map to fields as in onContactClicked: "fax" to
                        // mobilePhone, "note" to position, "company_name" to street,
                        // "contact_person" to city, "branch" to postalCode. Change both places
                        // together.
                        person.mobilePhone = new PhoneNumber( fax, true );
                    }

                    if ( extras.containsKey( "note" ) )
                    {
                        person.position = extras.getCharSequence( "note" ).toString();
                    }

                    if ( extras.containsKey( "company_name" ) )
                    {
                        person.street = extras.getCharSequence( "company_name" ).toString();
                    }

                    if ( extras.containsKey( "contact_person" ) )
                    {
                        person.city = extras.getCharSequence( "contact_person" ).toString();
                    }

                    if ( extras.containsKey( "branch" ) )
                    {
                        person.postalCode = extras.getCharSequence( "branch" ).toString();
                    }

                    // Adding new participant
                    participants.add( person );

                    // Updating the adapter items
                    participantsAdapter.updateItems( participants );

                    // Forcing the list to update it's presentation
                    participantsAdapter.notifyDataSetChanged();
                }
                break;
            }

            // Editing an existing contact
            case 98:
            {
                // Outside edit mode, results from the details screen are ignored, so a read-only
                // view can never change the set.
                if ( editMode )
                {
                    if ( resultCode == Activity.RESULT_OK )
                    {

                        // "save" replaces the selected person and "delete" removes it. Any other
                        // action changes nothing, but the list is still refreshed.
                        if ( data.getAction().equals( "save" ) )
                        {
                            Person person = data.getParcelableExtra( "person" );

                            // Replace the old person with the newly generated
                            participants.remove( selectedPerson );
                            // The old entry is removed first. If the edited person counted as
                            // equal to the old one, add alone would keep the stale entry.
                            participants.add( person );
                        }
                        else if ( data.getAction().equals( "delete" ) )
                        {
                            participants.remove( selectedPerson );
                        }

                        // Updating the adapter items
                        participantsAdapter.updateItems( participants );

                        // Forcing the list to update it's presentation
                        participantsAdapter.notifyDataSetChanged();
                    }
                }

                break;
            }
            // Result of the contact picker. The picked contact's URI is used to look up its id,
            // and every other query filters by that id.
            case 99:
            {
                if ( resultCode == Activity.RESULT_OK )
                {
                    Uri uri = data.getData();

                    ContentResolver cr = getContentResolver();

                    // Phone numbers of the contact
                    ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();

                    // Email addresses of the contact
                    ArrayList<Email> emails = new ArrayList<>();

                    // Addresses of the contact
                    HashMap<Address, Boolean> addresses = new HashMap<>();

                    // Query data from the contact
                    Cursor cursor = cr.query( uri,
                            new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER},
                            null, null, null );

                    // Both names stay null when the contact has no structured-name row, and the
                    // Person is then built from nulls.
                    String firstName = null;
                    String lastName = null;

                    // Querying the contact information
                    if ( cursor != null && cursor.moveToFirst() )
                    {
                        String contactId = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts._ID ) );

                        // Fetching contact name information
                        Cursor nameCursor = cr.query( ContactsContract.Data.CONTENT_URI,
                                new String[] {ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME},
                                ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " =? AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " =?",
                                new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId},
                                null );

                        // Only the first structured-name row is used.
                        if ( nameCursor != null && nameCursor.moveToFirst() )
                        {
                            firstName = nameCursor.getString( nameCursor.getColumnIndex( ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME ) );
                            lastName = nameCursor.getString( nameCursor.getColumnIndex( ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME ) );
                        }
                        if ( nameCursor != null )
                        {
                            nameCursor.close();
                        }

                        // Checking if the contact has a phone number
                        if ( cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ) ).equals( "1" ) )
                        {
                            // The phone table is only queried when the contact reports
                            // HAS_PHONE_NUMBER as "1".
                            Cursor pCur = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null );

                            if ( pCur != null )
                            {
                                // Getting a phone number for each data entry
                                while ( pCur.moveToNext() )
                                {
                                    // Get the current phone number
                                    String number = pCur.getString( pCur.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER ) );

                                    // Getting the phone type
                                    int type = pCur.getInt( pCur.getColumnIndex( ContactsContract.CommonDataKinds.Phone.TYPE ) );

                                    // Getting the is primary flag
                                    String primary = pCur.getString( pCur.getColumnIndex( ContactsContract.Data.IS_PRIMARY ) );

                                    // Adding the phone number with the primary flag
                                    phoneNumbers.add( new PhoneNumber( type, number, primary ) );
                                }
                                pCur.close();
                            }
                        }

                        // Query email addresses of the contact

                        Cursor emailCursor = cr.query( ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {contactId}, null );

                        if ( emailCursor != null )
                        {
                            // Iterating over each of the email addresses
                            while ( emailCursor.moveToNext() )
                            {
                                // Get the current email address
                                String email = emailCursor.getString( emailCursor.getColumnIndex( ContactsContract.CommonDataKinds.Email.ADDRESS ) );

                                // Getting the is primary flag
                                String primary = emailCursor.getString( emailCursor.getColumnIndex( ContactsContract.Data.IS_PRIMARY ) );

                                // Adding the email with the primary flag
                                emails.add( new Email( email, primary ) );
                            }
                            emailCursor.close();
                        }

                        // Query and loop for all addresses of the contact
                        Cursor addrCur = cr.query( ContactsContract.Data.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                                new String[] {contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}, null );

                        // Each address of the contact
                        if ( addrCur != null )
                        {
                            // Each postal row becomes an Address. The whole formatted address goes
                            // into the thoroughfare, and feature name, postal code and locality
                            // are set to empty strings.
                            while ( addrCur.moveToNext() )
                            {
                                // Get the current address
                                String addr = addrCur.getString( addrCur.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS ) );

                                // Getting the is primary flag
                                String primary = addrCur.getString( addrCur.getColumnIndex( ContactsContract.Data.IS_PRIMARY ) );

                                Locale locale = LocaleUtils.getLocale( this );
                                Address address = new Address( locale );

                                address.setThoroughfare( addr );
                                address.setFeatureName( "" );
                                address.setPostalCode( "" );
                                address.setLocality( "" );

                                // The primary flag is true only for "1". Any other value,
                                // including "0", maps to false.
                                addresses.put( address, ( primary.compareTo( "1" ) == 0 ) );
                            }

                            addrCur.close();
                        }


                        // Creating the new participant from the contact
                        Person person = new Person( firstName, lastName );

                        // Preselecting primary phone numbers
                        person.selectPrimaryPhoneNumbers( phoneNumbers );

                        // Preselecting primary emails
                        person.selectPrimaryEmail( emails );

                        // Preselecting primary address
                        person.selectPrimaryAddress( addresses );

                        // No note is available for the contact
                        person.position = null;

                        // Adding the person to the project participants
                        if ( participants.add( person ) )
                        {
                            // Updating the adapter items
                            participantsAdapter.updateItems( participants );

                            // Forcing the list to update it's presentation
                            participantsAdapter.notifyDataSetChanged();
                        }
                    }
                    if ( cursor != null )
                    {
                        cursor.close();
                    }
                }
                break;
            }

            default:
                // Request codes not handled here are passed on to the base activity.
                super.onActivityResult( requestCode, resultCode, data );
        }
    }

    /**
     * Called when participant details screen should be started
     */
    public void onContactClicked( View view )
    {
        // The row view's tag carries its Person. A view without a tag does nothing.
        Person person = (Person) view.getTag();

        if ( person != null )
        {
            Intent intent = new Intent( this, ParticipantDetails.class );

            // The edit flag is forwarded so the details screen follows the same read-only or
            // editable mode.
            intent.putExtra( "edit", editMode );

            intent.putExtra( "name", person.getFullName() );
            intent.putExtra( "fName", person.getFirstName() );
            intent.putExtra( "lName", person.getLastName() );
            // Optional fields are only put when non-null, because the result handler checks each
            // key with containsKey before reading it.
            if ( person.address != null )
            {
                intent.putExtra( "address", person.address );
            }
            if ( person.getPhoneNumber() != null )
            {
                intent.putExtra( "phone", person.getPhoneNumber() );
            }
            if ( person.getEmailAddress() != null )
            {
                intent.putExtra( "mail", person.getEmailAddress() );
            }
            if ( person.getMobileNumber() != null )
            {
                intent.putExtra( "fax", person.getMobileNumber() );
            }
            if ( person.position != null )
            {
                intent.putExtra( "note", person.position );
            }
            if ( person.street != null )
            {
                intent.putExtra( "company_name", person.street );
            }
            if ( person.city != null )
            {
                intent.putExtra( "contact_person", person.city );
            }
            if ( person.postalCode != null )
            {
                intent.putExtra( "branch", person.postalCode );
            }

            // Must be set before the details screen starts, so the request 98 result knows which
            // entry to replace or delete.
            selectedPerson = person;

            startActivityForResult( intent, 98 );
        }
    }

    @Override
    public final void onBackPressed()
    {
        // The set is copied into a list, so the returned order is the HashSet's iteration order,
        // not the order in which participants were added.
        Intent data = new Intent();

        ArrayList list = new ArrayList( participants );

        data.putParcelableArrayListExtra( "participants", list );
        // The result is set before super.onBackPressed, which finishes the activity. A result set
        // after that would not be delivered.
        setResult( RESULT_OK, data );

        super.onBackPressed();
    }

    @Override
    public final void onRequestPermissionsResult( int requestCode, final String[] permissions, int[] results )
    {
        // Only request 118 is handled here. All others go to the base activity.
        if ( requestCode != 118 )
        {
            super.onRequestPermissionsResult( requestCode, permissions, results );
            return;
        }

        // One denied permission is enough to show the dialog and stop. The inner loop then lists
        // every denied permission, not just the first. An empty results array is a cancelled
        // request and opens nothing.
        if ( results.length == 0 )
        {
            return;
        }

        for ( int grantResult : results )
        {
            if ( grantResult != PackageManager.PERMISSION_GRANTED )
            {
                StringBuilder permissionMsg = new StringBuilder();

                for ( int i = 0; i < results.length; i++ )
                {
                    if ( results[i] != PackageManager.PERMISSION_GRANTED )
                    {
                        permissionMsg.append( PermissionUtils.getPermissionDescription( this, permissions[i] ) );
                        permissionMsg.append( "\n" );
                    }
                }

                DialogClickListener pListener = new DialogClickListener( 1, this );

                DialogActionListener nListener = new DialogActionListener( 29 );

                // Show alert dialog to the user saying a separate permission is needed
                new AlertDialog.Builder( this )
                        .setTitle( getString( R.string.permission_manager_title ) )
                        .setMessage(
                                getString( R.string.permission_manager_not_granted ) + "\n" +
                                        permissionMsg + "\n" +
                                        getString( R.string.permission_manager_settings )
                        )
                        .setPositiveButton( getString( R.string.button_ok ), pListener )
                        .setNegativeButton( getString( R.string.cancel_button ), nListener )
                        .show();
                return;
            }
        }

        // Start an activity for the user to choose a contact
        Intent contactPickerIntent = new Intent( Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI );

        // The result arrives in onActivityResult as request code 99.
        startActivityForResult( contactPickerIntent, 99 );
    }
}
