/*
 * Base activity that asks for the Bluetooth-related permissions at most once per activity
 * creation. If any permission is denied, the application's navigator closes the feature. It also
 * opens the Pro360 app or its store page, or a country- and language-specific web page, and sends
 * the back button to the home screen.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ActivityView;
import timber.log.Timber;

import java.util.Locale;
import java.util.Map;


public abstract class BoschDefaultActivity extends BoschNavigationActivity implements ActivityView {

    private final ActivityResultLauncher<String[]> launcherMultiplePermissions;
    private boolean permissionRequested;

    public BoschDefaultActivity() {
        super();
        // Registering in the constructor meets the androidx rule that result launchers are
        // registered before the activity is started.
        launcherMultiplePermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> handlePermissionResult(this, result));
    }

    /**
     * Any entry with a false value marks a denial. For example, {A=true, B=false} leads to
     * closing, while an empty map or an all-true map does nothing.
     */
    public static void handlePermissionResult(BoschDefaultActivity activity, Map<String, Boolean> result) {
        boolean mapValueContainedFalse = false;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (entry == null || !entry.getValue()) {
                mapValueContainedFalse = true;
            }
        }
        if (mapValueContainedFalse) {
            // On a denial the launcher is unregistered. The application context must implement
            // NavigatorProvider; otherwise this cast throws ClassCastException.
            activity.launcherMultiplePermissions.unregister();
            ((NavigatorProvider) activity.getApplicationContext()).provideNavigator().closeMyTools(activity);
        }
    }

    public void launchPro360InStore() {
        PackageManager packageManager = this.getPackageManager();
        try {
            // NameNotFoundException means the app is not installed. That branch opens the store
            // through the market scheme, falls back to the web store URL when no app handles
            // market links, and then returns without launching anything.
            packageManager.getPackageInfo("com.bosch.pt.pro360.inventory", 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bosch.pt.pro360.inventory")));
            } catch (ActivityNotFoundException noMarketApp) {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bosch.pt.pro360.inventory")));
            }
            return;
        }
        // Null when the installed package has no launchable entry, in which case nothing happens.
        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage("com.bosch.pt.pro360.inventory");
        if (launchIntent != null) {
            this.startActivity(launchIntent);
        }
    }

    public void launchPro360Url() {
        Locale locale = this.getResources().getConfiguration().getLocales().get(0);
        // For locale de_DE this gives ".../de/de/pro360/". A locale without a country yields an
        // empty path segment, as in ".../en/pro360/" with a double slash before "en".
        String url = "https://www.powertools.example/" + locale.getCountry().toLowerCase() + "/" + locale.getLanguage() + "/pro360/";
        Timber.d("***PageDelegate load url %s", url);
        Uri uri = Uri.parse(url);

        //only open the url if some app can handle it
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never just finishes this activity; it always goes through navigateToHomeScreen.
        navigateToHomeScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, including recreation after a configuration change, so a
        // recreated activity can ask again.
        permissionRequested = false;

    }

    @Override
    public void requestModulePermissions() {
        //permissionRequested - Avoid asking permissions again and again
        if (!permissionRequested) {
            permissionRequested = true;
            launcherMultiplePermissions.launch(AndroidUtils.getNeededPermissionsForBluetoothToWork());
        }
    }
}
