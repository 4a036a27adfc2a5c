/*
 * Drives the participant screens end to end. The list screen opens a chooser dialog, and the entry
 * picked starts either the app's own contact editor or the system contact picker. Each result is
 * delivered back with receiveResult, the way startActivityForResult would return it. Two classes
 * replace platform services for the tests: a geocoder that turns coordinates into a fixed address
 * line, and a contacts provider that answers with one fixed contact. At the end of each test, the
 * final participant list is read from the result intent that the screen sets when back is pressed.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ParticipantsScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void manualContactIsAddedShownCalledAndDeleted() {
        // Opens the screen in edit mode with an empty list. The add button must show the add icon.
        Intent intent = new Intent(context, ParticipantsScreen.class).putExtra("edit", true)
                .putParcelableArrayListExtra("participants", new ArrayList<Person>());
        ParticipantsScreen screen = Robolectric.buildActivity(ParticipantsScreen.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        ImageView add = screen.findViewById(R.id.fabCDNewParticipant);
        assertEquals(R.drawable.vector_new_add, shadowOf(add.getDrawable()).getCreatedFromResId());

        // The chooser is a DialogFragment tagged "new_contact". Idling the main looper commits the
        // fragment transaction before the lookup. Item 1 starts the manual editor, and item 0
        // starts the contact picker, as the address-book test shows.
        screen.onNewFieldClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_contact");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 1, 1);
        Intent newContact = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditParticipant.class.getName(), newContact.getComponent().getClassName());

        // The editor is built from the very intent the screen started, so it gets the same extras.
        // Clicking done sets its result intent, which is then passed back to the screen.
        EditParticipant editor = Robolectric.buildActivity(EditParticipant.class, newContact).setup().get();
        ((TextView) editor.findViewById(R.id.first_name)).setText("Anna");
        ((TextView) editor.findViewById(R.id.last_name)).setText("Berg");
        ((TextView) editor.findViewById(R.id.phone)).setText("030123");
        shadowOf(editor).clickMenuItem(R.id.done_menu_item);
        // receiveResult is given the same intent object the screen started, so Robolectric can
        // match it to its request code.
        shadow.receiveResult(newContact, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // Row 0 is taken straight from the adapter with a throwaway parent, because the list is
        // never laid out. Clicking the row opens ParticipantDetails for the person just added.
        View row = screen.participantsAdapter.getView(0, null, new FrameLayout(screen));
        screen.onContactClicked(row);
        Intent open = shadow.getNextStartedActivityForResult().intent;
        ParticipantDetails details = Robolectric.buildActivity(ParticipantDetails.class, open).setup().get();
        // Turns on the telephony feature and registers a dialer for "tel:030123", so that
        // ACTION_DIAL for the number typed in the editor resolves to an activity.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:030123")), dialer);
        details.onPhoneIconClicked(null);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:030123", dial.getDataString());

        // The delete result goes back through the same intent that opened the details screen. The
        // list returned on back is then empty.
        details.onDeleteClicked(null);
        shadow.receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        screen.onBackPressed();
        ArrayList<Person> left = shadow.getResultIntent().getParcelableArrayListExtra("participants");
        assertTrue(left.isEmpty());
    }

    /** Answers every lookup with the coordinates it was asked for. */
    @Implements(Geocoder.class)
    public static class CoordinatesGeocoder {
        /**
         * Replaces getFromLocation. It ignores maxResults and always returns one address whose
         * first line contains the coordinates: 52.5, 13.25 gives "Street at 52.5,13.25".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.GERMANY);
            address.setAddressLine(0, "Street at " + latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * The Config annotation installs this geocoder only for this test.
     */
    @Test
    @Config(shadows = CoordinatesGeocoder.class)
    public void currentPositionFillsTheAddressFromTheGeocoder() throws Exception {
        // The location permission is granted before the editor starts. The last known GPS fix is
        // set on the editor's LocationManager before the button is clicked, so the lookup has a
        // position to read.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        // new_contact=true together with a name opens the editor for a contact that does not exist
        // yet.
        Intent intent = new Intent(context, EditParticipant.class).putExtra("new_contact", true).putExtra("name", "New contact");
        EditParticipant editor = Robolectric.buildActivity(EditParticipant.class, intent).setup().get();
        shadowOf(editor.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        editor.findViewById(R.id.buttonUseCurrentPosition).performClick();
        // Polls up to 50 times at 50 ms each (about 2.5 s) and idles the main looper each time so
        // the lookup can post its result. The loop ends early once lookupTask is cleared.
        for (int i = 0; i < 50 && editor.lookupTask != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the lookup ends, the address field holds the geocoder's line and the progress bar
        // is hidden again.
        assertEquals("Street at 52.5,13.25", editor.addressField.getText().toString());
        assertEquals(View.GONE, editor.progressBar.getVisibility());
    }

    /** The device's contacts: contact 7 with a name, a home number and a fax, a mail and an address. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * A URI under /contacts/ gets one row with its own id and has_phone_number "1". Any other
         * query gets data rows, chosen by the path suffix (/phones or /emails) or else by the
         * first selection argument.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            if (path.startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[] {"_id", "has_phone_number"});
                contact.addRow(new Object[] {uri.getLastPathSegment(), "1"});
                return contact;
            }
            MatrixCursor rows = new MatrixCursor(new String[] {"data1", "data2", "data3", "is_primary"});
            if (path.endsWith("/phones")) {
                // The fax row comes first and is not primary; the home row comes second and is
                // primary. The test expects home in the phone slot and the fax in the mobile slot.
                rows.addRow(new Object[] {"030 999", ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK, null, "0"});
                rows.addRow(new Object[] {"030 111", ContactsContract.CommonDataKinds.Phone.TYPE_HOME, null, "1"});
            } else if (path.endsWith("/emails")) {
                rows.addRow(new Object[] {"ann@miller.example", null, null, "1"});
            } else if (args[0].equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                rows.addRow(new Object[] {null, "Ann", "Miller", "1"});
            } else {
                rows.addRow(new Object[] {"Main St 1, Berlin", null, null, "1"});
            }
            return rows;
        }

        /**
         * The write and type methods do nothing; the import in this test only queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactFromTheAddressBookBecomesAParticipant() {
        // Registers the provider under the ContactsContract authority so the screen's contact
        // queries reach it. READ_CONTACTS is granted before the screen starts.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS);
        Intent intent = new Intent(context, ParticipantsScreen.class).putExtra("edit", true)
                .putParcelableArrayListExtra("participants", new ArrayList<Person>());
        ParticipantsScreen screen = Robolectric.buildActivity(ParticipantsScreen.class, intent).setup().get();
        screen.onNewFieldClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_contact");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Item 0 of the chooser must start an ACTION_PICK, which is answered below with contact
        // 7's URI.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The screen resolves .../contacts/7 through the provider above into a Person.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        screen.onBackPressed();
        ArrayList<Person> added = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("participants");
        Person person = added.get(0);
        assertEquals("Ann Miller", person.getFirstName() + " " + person.getLastName());
        assertEquals("030 111", person.getPhoneNumber());
        assertEquals("030 999", person.getMobileNumber());   // the fax slot
        assertEquals("ann@miller.example", person.getEmailAddress());
        // The whole address row ends up in the thoroughfare field.
        assertEquals("Main St 1, Berlin", person.getAddress().getThoroughfare());
    }
}
