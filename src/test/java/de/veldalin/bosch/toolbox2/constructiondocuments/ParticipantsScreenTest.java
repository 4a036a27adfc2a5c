package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ParticipantsScreenTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void manualContactIsAddedShownCalledAndDeleted() {
        Intent intent = new Intent(context, ParticipantsScreen.class).putExtra("edit", true)
                .putParcelableArrayListExtra("participants", new ArrayList<Person>());
        ParticipantsScreen screen = Robolectric.buildActivity(ParticipantsScreen.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        screen.onNewFieldClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("new_contact");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 1, 1);
        Intent newContact = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditParticipant.class.getName(), newContact.getComponent().getClassName());

        EditParticipant editor = Robolectric.buildActivity(EditParticipant.class, newContact).setup().get();
        ((TextView) editor.findViewById(R.id.first_name)).setText("Anna");
        ((TextView) editor.findViewById(R.id.last_name)).setText("Berg");
        ((TextView) editor.findViewById(R.id.phone)).setText("030123");
        shadowOf(editor).clickMenuItem(R.id.done_menu_item);
        shadow.receiveResult(newContact, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        View row = screen.participantsAdapter.getView(0, null, new FrameLayout(screen));
        screen.onContactClicked(row);
        Intent open = shadow.getNextStartedActivityForResult().intent;
        ParticipantDetails details = Robolectric.buildActivity(ParticipantDetails.class, open).setup().get();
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

        details.onDeleteClicked(null);
        shadow.receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        screen.onBackPressed();
        ArrayList<Person> left = shadow.getResultIntent().getParcelableArrayListExtra("participants");
        assertTrue(left.isEmpty());
    }
}
