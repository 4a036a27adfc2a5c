/*
 * Shows one participant's details taken from intent extras, builds a Person from them, and hands
 * that Person back to the caller. onCreate first maps each extra key to its row layout in
 * detailViews, then calls populateFields, which needs that map to be filled. The screen can also
 * edit the participant in EditParticipant and refill the rows from the returned extras, or delete
 * it. The icon handlers start mail, map and dialer apps using the Person's data. Back returns the
 * Person under the intent action "save", while delete returns an intent with action "delete" and
 * no extras.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Email;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.PhoneNumber;

import java.util.HashMap;

/**
 * EDIT_CLIENT_REQUEST ties the EditParticipant result back to onActivityResult.
 */
public class ParticipantDetails extends DefaultSherlockFragmentActivity {
    private static final int EDIT_CLIENT_REQUEST = 50;

    public Person person;
    public Intent intent;
    /**
     * Maps each extra key to the row layout showing it; filled in onCreate before populateFields
     * runs.
     */
    public HashMap<String, View> detailViews;

    @Override
    public final String getDialogTitle() {
        // Uses the "name" extra, or an empty title when it is absent.
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            return name;
        }
        return "";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_participant_details;
    }

    /**
     * Builds a new Person each call, so a refill after editing keeps only what the new extras
     * carry. It reads fName and lName directly, so both must be present. Each other key shows its
     * row and copies the value onto a Person field when present; otherwise the row is hidden. The
     * last three rows keep their old text when their key is absent.
     */
    public final void populateFields(Bundle extras) {
        String firstName = extras.getCharSequence("fName").toString();
        String lastName = extras.getCharSequence("lName").toString();
        person = new Person(firstName, lastName);
        String name = person.getFullName();
        setTitle(name.toString());
        View layout = detailViews.get("name");
        TextView textView = (TextView) layout.findViewById(R.id.value);
        textView.setText(name);
        layout = detailViews.get("address");
        if (extras.containsKey("address")) {
            Address address = extras.getParcelable("address");
            String stringAddress = ProjectDetails.formatAddress(address).toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(stringAddress);
            person.address = address;

            // An address that formats to an empty string hides the row, even though it is still
            // stored on the person.
            if (stringAddress.equals("")) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText("");
            layout.setVisibility(View.GONE);
        }
        layout = detailViews.get("phone");
        if (extras.containsKey("phone")) {
            String phone = extras.getCharSequence("phone").toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(phone);
            person.landlinePhone = new PhoneNumber(phone, false);
            layout.setVisibility(View.VISIBLE);
        } else {
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText("");
            layout.setVisibility(View.GONE);
        }
        layout = detailViews.get("mail");
        if (extras.containsKey("mail")) {
            String email = extras.getCharSequence("mail").toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(email);
            person.email = new Email(email);
            layout.setVisibility(View.VISIBLE);
        } else {
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText("");
            layout.setVisibility(View.GONE);
        }
        layout = detailViews.get("fax");
        if (extras.containsKey("fax")) {
            String fax = extras.getCharSequence("fax").toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(fax);
            person.mobilePhone = new PhoneNumber(fax, true);
            layout.setVisibility(View.VISIBLE);
        } else {
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText("");
            layout.setVisibility(View.GONE);
        }
        layout = detailViews.get("note");
        if (extras.containsKey("note")) {
            String memo = extras.getCharSequence("note").toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(memo);
            person.position = memo;
            layout.setVisibility(View.VISIBLE);
            // The memo heading is shown or hidden together with the note row.
            findViewById(R.id.tv_memo_title).setVisibility(View.VISIBLE);
        } else {
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText("");
            layout.setVisibility(View.GONE);
            findViewById(R.id.tv_memo_title).setVisibility(View.GONE);
        }

        layout = detailViews.get("company_name");
        if (extras.containsKey("company_name")) {
            String memo = extras.getCharSequence("company_name").toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(memo);
            person.street = memo;
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        layout = detailViews.get("contact_person");
        if (extras.containsKey("contact_person")) {
            String memo = extras.getCharSequence("contact_person").toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(memo);
            person.city = memo;
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        layout = detailViews.get("branch");
        if (extras.containsKey("branch")) {
            String memo = extras.getCharSequence("branch").toString();
            textView = (TextView) layout.findViewById(R.id.value);
            textView.setText(memo);
            person.postalCode = memo;
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        if (requestCode == EDIT_CLIENT_REQUEST) {
            if (resultCode == RESULT_OK) {
                // An edit that returns the "delete" flag is handled like pressing delete here,
                // which closes this screen too.
                if (dataIntent.getBooleanExtra("delete", false)) {
                    onDeleteClicked(null);
                } else {
                    populateFields(dataIntent.getExtras());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, dataIntent);
        }
    }

    @Override
    public final void onBackPressed() {
        // The caller receives the Person, possibly updated by an edit, under the action "save".
        Intent intent = new Intent("save");
        intent.putExtra("person", person);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setTitle(getDialogTitle());
        setHomeAsUpEnabled(true);
        detailViews = new HashMap<String, View>();
        detailViews.put("name", findViewById(R.id.name_layout));
        detailViews.put("address", findViewById(R.id.address_layout));
        detailViews.put("phone", findViewById(R.id.phone_layout));
        detailViews.put("mail", findViewById(R.id.mail_layout));
        detailViews.put("fax", findViewById(R.id.fax_layout));
        detailViews.put("note", findViewById(R.id.note_layout));
        detailViews.put("company_name", findViewById(R.id.company_name_layout));
        detailViews.put("contact_person", findViewById(R.id.contact_person_layout));
        detailViews.put("branch", findViewById(R.id.branch_layout));
        intent = getIntent();
        populateFields(intent.getExtras());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The edit menu appears only when the launching intent sets "edit"; intent is assigned in
        // onCreate, before the menu is built.
        if (intent.getBooleanExtra("edit", false)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.client_edit, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDeleteClicked(View view) {
        Intent result = new Intent("delete");
        setResult(RESULT_OK, result);
        this.finish();
    }

    public void onEditClicked(View view) {
        // Sends both the full name, used as the editor's title, and the whole Person to prefill
        // the editor.
        Intent intent = new Intent(this, EditParticipant.class);
        intent.putExtra("name", person.getFullName());
        intent.putExtra("person", person);
        startActivityForResult(intent, EDIT_CLIENT_REQUEST);
    }

    public void onMailIconClicked(View view) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to mail apps. Any failure to start one shows
        // a toast instead.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { person.getEmailAddress() });
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.email)));
        } catch (Exception ex) {
            Toast.makeText(view.getContext(), R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }

    }

    public void onMapIconClicked(View view) {
        // "geo:0,0?q=" asks a map app to search the address. Each comma plus line break becomes a
        // space, then the text is encoded; e.g. "Main St 1,\n12345 City" becomes
        // "Main%20St%201%2012345%20City".
        String uri = "geo:0,0?q=" + Uri.encode(ProjectDetails.formatAddress(person.address).replace(",\n", " "));
        try {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_client) {
            onEditClicked(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPhoneIconClicked(View view) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call. Nothing happens unless the device has telephony and some app resolves the
            // intent.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + person.getPhoneNumber()));
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                    && getPackageManager().resolveActivity(callIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(callIntent);
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
