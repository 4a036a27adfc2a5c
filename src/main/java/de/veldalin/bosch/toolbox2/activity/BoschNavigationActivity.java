/*
 * Base activity for the app's screens. It wraps each subclass layout in a drawer with a toolbar,
 * builds the drawer menu from the tile fields plus fixed entries, and dispatches drawer clicks to
 * other screens, web views or a feedback mail. It also applies the saved locale, asks for runtime
 * permissions and follows warranty credentials and news banner updates. Order matters:
 * attachBaseContext wraps the locale, then onCreate sets locale and country before setContentView,
 * which sets up the toolbar and nav view and ends in generateNavigationMenu. The shared state is
 * locale, country, menuList, mListener and intentClass.
 */
package de.veldalin.bosch.toolbox2.activity;

import de.veldalin.bosch.toolbox2.util.ProStartApplication;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.warrantyapi.Credentials;

import app.adapters.FragmentTransactions;

import viewmodel.LocaleViewModel;

import app.common.ItemSelectionSource;
import app.common.PermissionUtils;
import app.common.TypefaceCache;

import dispatch.EdgeToEdgeHelper;
import dispatch.ThemeHelper;

import app.util.AppUtils;

import app.listeners.DialogActionListener;

import locale.LocaleUtils;

import news.NewsRefreshTask;
import news.NewsRepository;

import queries.RefreshQuery;

import rapport.ConfirmClickListener;

import de.veldalin.bosch.toolbox2.home.util.TileHandler;

import tracking.PageViewTracker;

import warranty.WarrantyLoadTask;
import app.viewmodel.WarrantyViewModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.InvalidationTracker;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewTabletActivity;
import de.veldalin.bosch.toolbox2.general.settings.ImprintActivity;
import de.veldalin.bosch.toolbox2.general.settings.SettingsActivity;
import de.veldalin.bosch.toolbox2.general.settings.tablet.SettingsActivityTablet;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialActivity;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialTabletActivity;
import de.veldalin.bosch.toolbox2.helper.EmailComposer;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.mytools.TabletToolMainActivity;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;
import de.veldalin.bosch.toolbox2.util.CustomTypeFaceSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply getLayoutId and getTitle(Resources). They may override useToolbar,
 * useDrawerToggle, getSelfNavDrawerItem, the tracking names and handleWarrantyCredentials. As a
 * TileHandler it gives empty or no-op answers for tile editing and ordering.
 */
public abstract class BoschNavigationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, TileHandler {
    /**
     * Returned by getSelfNavDrawerItem by default. Also returned by requestPermission when the
     * rationale case sends the request straight to the system dialog.
     */
    public static final int NAVDRAWER_ITEM_INVALID = -1;

    /**
     * Fixed drawer ids. Any id without its own case in onNavigationItemSelected is compared with
     * HomeField.sortOrder, so tile sort orders and these ids share one number space. A tile whose
     * sortOrder is, say, 22 is caught by the settings case first.
     */
    public static final int NAVDRAWER_ITEM_MEASURING = 0;
    public static final int NAVDRAWER_ITEM_REPORT_SHEET = 1;
    public static final int NAVDRAWER_ITEM_BAUDOKU = 2;
    public static final int NAVDRAWER_ITEM_CONVERTER = 4;
    public static final int NAVDRAWER_ITEM_WARRANTY = 5;
    public static final int NAVDRAWER_ITEM_POWER_TOOLS = 11;
    public static final int NAVDRAWER_ITEM_REPAIR = 8;
    public static final int NAVDRAWER_ITEM_SERVICE = 10;
    public static final int NAVDRAWER_ITEM_CAMPAIGN = 20;
    public static final int NAVDRAWER_ITEM_PRO_DEALS = 41;
    /**
     * Milliseconds that startNavigationItem waits before its DispatchRunnable runs, counted after
     * closeDrawers has been called.
     */
    private static final int NAVDRAWER_LAUNCH_DELAY = 250;
    public static final int NAVDRAWER_ITEM_PRIDALOR = 25;

    public static final int NAVDRAWER_ITEM_SETTINGS = 22;
    public static final int NAVDRAWER_ITEM_HOME = 26;
    public static final int NAVDRAWER_ITEM_FLOODLIGHT = 27;
    public static final int NAVDRAWER_ITEM_MY_TOOLS = 28;
    public static final int NAVDRAWER_ITEM_ECENTER = 29;
    public static final int NAVDRAWER_ITEM_MEMBERSHIP = 30;
    public static final int NAVDRAWER_ITEM_COMMUNITY = 31;
    public static final int NAVDRAWER_ITEM_IMPRINT = 35;
    public static final int NAVDRAWER_ITEM_FEEDBACK = 36;
    public static final int NAVDRAWER_ITEM_LEGAL_NOTICE = 37;
    public static final int NAVDRAWER_ITEM_PRIVACY_GUIDELINE = 38;
    public static final int NAVDRAWER_ITEM_DATA_PROTECTION = 39;
    public static final int NAVDRAWER_ITEM_NEWS = 40;
    public static final int NAVDRAWER_ITEM_PHASE_OUT_EXPORT = 42;

    /**
     * Suffix for the BE and CH imprint asset names built in getImprintUrl.
     */
    public static final String KEY_HTML_EXTENSION = ".html";


    /**
     * Activity class chosen by the last tile launch in onNavigationItemSelected, read and written
     * through the static getIntentClass and setIntentClass. When no tile matches an id, the class
     * stored by an earlier launch stays in place.
     */
    private Class<?> intentClass;
    /**
     * Set by generateNavigationMenu. updateMenuLoginState changes loginItem only while this is
     * true.
     */
    private boolean isWarrantyPresent;
    private MenuItem loginItem; // for warranty tile
    private RecyclerView navigationView;
    private AppBarLayout appBarLayout;
    private Handler handler;
    /**
     * Locale of this screen: the saved locale, else the default, set in onCreate before the menu
     * is built. Menu content, imprint and privacy file names, feedback text and the news key all
     * read it, and onResume compares it with the current locale.
     */
    public Locale locale;
    /**
     * Tile source rebuilt by initCountry. Its fields list feeds the drawer menu and the
     * default-case id lookup.
     */
    public HomeTileManager country;
    /**
     * Set in onPause so that onResume can tell a return from the first start. The first onResume
     * after onCreate skips the locale check and the menu rebuild.
     */
    protected boolean paused;
    /**
     * When true, setToolbar tints the toolbar and options menu icons with colorPrimary.
     */
    protected boolean isNotWhiteHeader = true;
    /**
     * The unwrapped context handed to attachBaseContext, before the locale wrap is applied.
     */
    protected Context baseContext;
    // null until after initialization:
    private DrawerLayout drawerLayout;
    /**
     * Tile fields shown in the drawer. They are copied from the country fields on the first
     * generateNavigationMenu and replaced by updateMenu. refreshSlideOutMenu resets this to null
     * so the next build copies afresh.
     */
    List<HomeField> menuList = null;

    /**
     * Source of the pending permission request. Its getCount() serves as request code, and
     * onRequestPermissionsResult handles only results whose code matches it.
     */
    ItemSelectionSource mListener = null;
    /**
     * Null when useDrawerToggle returns false. enableSlidingMenu, disableSlidingMenu and
     * onOptionsItemSelected all check for that.
     */
    protected ActionBarDrawerToggle drawerToggle;
    protected Toolbar toolbar;
    protected TextView toolbarTextLogo;
    protected TextView toolbarTitle;
    protected ActionBar bar;
    /**
     * Created in onCreate only when the warranty tile is arranged; otherwise null, which
     * onNewIntent checks.
     */
    protected WarrantyViewModel mUserCredentialsViewModel;
    /**
     * Set only by registerForNewsTileUpdates; refreshNewsBanner checks it for null.
     */
    protected LocaleViewModel newsViewModel;

    /**
     * Observer for the warranty credentials LiveData. onCreate registers it only when the warranty
     * tile is arranged.
     */
    Observer observerWarrantyCredentials = new HomeObserver(this, 1);

    /**
     * Text given to setTitle during onCreate, once the layout has been set.
     */
    public abstract CharSequence getTitle(Resources resources);


    /**
     * Static accessors for the private intentClass field of the given activity.
     */
    public static Class getIntentClass(BoschNavigationActivity activity) {
        return activity.intentClass;
    }

    public static void setIntentClass(BoschNavigationActivity activity, Class intentClass) {
        activity.intentClass = intentClass;
    }

    /**
     * Handles a click on a navigation drawer entry, identified by its NAVDRAWER_ITEM id.
     * Ids without a fixed entry are matched against the sortOrder of the launchable home fields.
     */
    public void onNavigationItemSelected(final int itemId) {
        // The drawer is closed for every id, before any branch runs.
        drawerLayout.closeDrawers();
        switch (itemId) {
            case NAVDRAWER_ITEM_HOME:
                // If this is already a home screen, closing the drawer is all that happens.
                if (!(this instanceof Home) && !(this instanceof HomeTablet)) {
                    navigateToHomeScreen();
                }
                break;
            case NAVDRAWER_ITEM_IMPRINT:
                try {
                    // getImprintUrl returns an empty string when no matching asset exists, and
                    // openImprint then picks a fallback for that case.
                    this.openImprint(getImprintUrl());
                } catch (IOException ex) {
                    Timber.e("Error loading Imprint %s", ex.getCause());
                }
                break;
            case NAVDRAWER_ITEM_LEGAL_NOTICE:
            case NAVDRAWER_ITEM_PRIVACY_GUIDELINE:
                openLegalPage(itemId);
                break;
            case NAVDRAWER_ITEM_DATA_PROTECTION: {
                // For KR, openLegalPage opens the bundled Korean statement asset instead.
                if ("KR".equalsIgnoreCase(locale.getCountry())) {
                    openLegalPage(itemId);
                    break;
                }
                // The name is built by FragmentTransactions.concat from "PrivacyStatement_eShop_",
                // the language and ".html". If no such asset is listed, the English file is tried.
                // When neither exists, or the asset listing throws, privacyUrl stays empty and no
                // screen opens.
                String fileName = FragmentTransactions.concat("PrivacyStatement_eShop_",
                        locale.getLanguage(), ".html");
                String privacyUrl = "";
                try {
                    privacyUrl = getPrivacyStatementUrl(fileName);
                    if (TextUtils.isEmpty(privacyUrl)) {
                        // fall back to the English statement
                        fileName = "PrivacyStatement_eShop_en.html";
                        privacyUrl = getPrivacyStatementUrl("PrivacyStatement_eShop_en.html");
                    }
                } catch (IOException ex) {
                    Timber.e("Error: cannot find data protection file %s", fileName);
                }
                if (!TextUtils.isEmpty(privacyUrl)) {
                    // The isTablet resource flag picks the tablet or the phone web view.
                    Intent privacyIntent = new Intent(getApplicationContext(),
                            getResources().getBoolean(R.bool.isTablet) ?
                                    WebviewTabletActivity.class :
                                    WebviewActivity.class);
                    privacyIntent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
                    privacyIntent.putExtra("webview_link", privacyUrl);
                    privacyIntent.putExtra("webview_title",
                            getString(R.string.warranty_privacyprotection));
                    startActivity(privacyIntent);
                }
                break;
            }
            case NAVDRAWER_ITEM_FEEDBACK:
                // The mail goes to the address in email_feedback, with the app name as subject.
                String[] recipients = {getString(R.string.email_feedback)};
                String emailSubject = getString(R.string.app_name);
                String emailBody;
                PackageInfo pckgInfo = null;
                try {
                    pckgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
                final String versionPrefix = "V. ";
                // "V. " followed by versionName. It is empty when the package lookup failed.
                final String appVersion = pckgInfo != null ? versionPrefix + pckgInfo.versionName : "";
                String country = locale.getDisplayCountry();
                String manufacturer = Build.MANUFACTURER;
                String mobileModel = Build.MODEL;
                String osRelease = Build.VERSION.RELEASE;
                String feedbackDetails = getString(R.string.feedback_details) + ":\n";

                // Body layout: the feedback_details text and a colon, then one line each for "V. "
                // plus versionName, Build.MANUFACTURER, Build.MODEL, the OS release and the
                // country name in the display language, every line ending in a newline.
                emailBody = feedbackDetails + appVersion + "\n" +
                        manufacturer + "\n" +
                        mobileModel + "\n" +
                        osRelease + "\n" +
                        country + "\n";
                boolean hasMailApp = EmailComposer.compose(this, recipients, emailSubject, emailBody);
                // A false result from EmailComposer.compose shows the no-email-app toast.
                if (!hasMailApp) {
                    Toast.makeText(this, this.getResources()
                                            .getString(R.string.no_email_app),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case NAVDRAWER_ITEM_SETTINGS:
                // This screen finishes after starting settings, so back does not return to it.
                Intent settingIntent = new Intent(BoschNavigationActivity.this,
                        ToolboxApplication.instance.isTablet() ? SettingsActivityTablet.class :
                                SettingsActivity.class);
                startActivity(settingIntent);
                finish();
                break;

            default:
                //check for new launches (ones using tiles)
                ArrayList<HomeField> launchables = getCountryObject().fields;
                HomeField launchTarget = null;
                for (HomeField hf : launchables) {
                    if (hf.sortOrder == itemId) {
                        launchTarget = hf;
                    }
                }
                if (launchTarget != null) {
                    setIntentClass(this, launchTarget.activityClass);
                }
                // With no match above, the class left in intentClass by an earlier selection is
                // still non-null and is used here.
                if (getIntentClass(this) != null) {
                    // if it is a module activity, navigate to it
                    String tag = getIntentClass(this).getName();
                    if (tag.equals(ToolsActivity.class.getName())) {
                        // For ToolsActivity, a true result from isProInstalled starts the item at once and
                        // skips the permission request.
                        if (ProStartApplication.isProInstalled(this)) {
                            startNavigationItem(itemId);
                            break;
                        }
                    }
                    // Permissions are looked up by the target's class name. requestPermission
                    // returns 0 when the list is null or nothing is denied, and only then is the
                    // item started from this call.
                    String[] permissions = PermissionUtils.getToolsPermissions(
                            getIntentClass(BoschNavigationActivity.this).getName());
                    int result = requestPermission(
                            permissions, getIntentClass(this).getName(),
                            new NavigationItemSource(itemId, this));
                    if (result == 0) {
                        startNavigationItem(itemId);
                    }
                }
        }
    }

    @Override
    public void navigatedToModule(boolean navigated) {  //do nothing
    }


    /**
     * Builds a web view intent for the KR legal entries. LEGAL_NOTICE and PRIVACY_GUIDELINE put a
     * short page name into a fixed web address, while DATA_PROTECTION uses the bundled Korean
     * asset as it is. Any other id leaves link and title empty and still opens the web view, with
     * the empty page name inside the fixed address.
     */
    public void openLegalPage(int itemId) {
        String link = "";
        String title = "";
        switch (itemId) {
            case NAVDRAWER_ITEM_LEGAL_NOTICE:
                link = "imprint";
                title = getBaseContext().getString(R.string.legal_notice);
                break;
            case NAVDRAWER_ITEM_PRIVACY_GUIDELINE:
                link = "act";
                title = getBaseContext().getString(R.string.local_privacy);
                break;
            case NAVDRAWER_ITEM_DATA_PROTECTION:
                link =
                        "file:///android_asset/eshop_privacy_statement/PrivacyStatement_eShop_ko" +
                                ".html";
                title = getBaseContext().getString(R.string.data_protection_policy);
                break;
        }
        Intent intent = new Intent(getApplicationContext(),
                ToolboxApplication.instance.isTablet() ?
                        WebviewTabletActivity.class :
                        WebviewActivity.class);

        // Only the two web pages get the remote prefix; the asset link is already complete.
        if (itemId != NAVDRAWER_ITEM_DATA_PROTECTION) {
            link = "http://www.vendor-legal.example/ptlegalpages/de/ptde/ko/" + link + "/";
        }
        intent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
        intent.putExtra("webview_link", link);
        intent.putExtra("webview_title", title);
        startActivity(intent);
    }


    /**
     * Returns the asset URL when fileName is listed in the eshop_privacy_statement folder,
     * otherwise an empty string, which callers test with TextUtils.isEmpty. An IOException from
     * AssetManager.list is passed on.
     */
    public String getPrivacyStatementUrl(String fileName) throws IOException {
        // Check whether the file is present in the privacy statement asset folder
        String[] urlList =
                getResources().getAssets().list("eshop_privacy_statement");
        List<String> list = Arrays.asList(urlList);
        String imprintURL = "";
        if (list.contains(fileName)) {
            imprintURL = FloodlightUtils
                    .appendString("file:///android_asset/eshop_privacy_statement/", fileName);
        }
        return imprintURL;
    }

    /**
     * Picks the imprint asset for the current locale. BE and CH have one file per language, so
     * their name is country then language: CH with "fr" gives "ImpressumCHfr.html". Other
     * countries are named by FragmentTransactions.concat from "Impressum", the country code and
     * ".html". The URL is returned only when that name is listed in the impressum folder.
     */
    public String getImprintUrl() throws IOException {
        // Read the list of assets [List of the file names]
        String[] urlList = getResources().getAssets().list("impressum");
        String countryCode = locale.getCountry();
        String globalCode = locale.getLanguage();
        List<String> urls = Arrays.asList(urlList);
        String urlFragment;
        if (countryCode.equals("BE") || countryCode.equals("CH")) {
            urlFragment = "Impressum" + countryCode + globalCode + KEY_HTML_EXTENSION;
        } else {
            urlFragment = FragmentTransactions.concat("Impressum", countryCode, ".html");
        }
        String imprintURL = FloodlightUtils
                .appendString("file:///android_asset/impressum/", urlFragment);
        if (urls.contains(urlFragment)) {
            return imprintURL; // language specific URL returned
        }
        // Country, language based impressum cannot be found
        return "";

    }


    /**
     * Applies the saved locale, or else the system locale, to the base context.
     *
     * @param base this is the activity base context.
     */
    @Override
    public void attachBaseContext(Context base) {
        this.baseContext = base;
        Locale savedLocale = LocaleUtils.getSavedLocale(base);
        // Without a saved locale, the first locale of the system configuration goes through
        // getLocaleOrDefault.
        if (savedLocale == null) {
            savedLocale =
                    LocaleUtils.getLocaleOrDefault(base, Resources.getSystem().getConfiguration()
                            .getLocales()
                            .get(0));
        }
        // The wrapped context goes to super. Its configuration is also applied as an override, so
        // the activity's own resources use the same locale.
        Context changedLocale = LocaleHelper.onAttach(base, savedLocale);
        super.attachBaseContext(changedLocale);
        applyOverrideConfiguration(changedLocale.getResources().getConfiguration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If orientation is not fixed, the tool main screens may rotate freely, and other
        // tablet screens are locked to landscape. If it is fixed, only tablets are forced to
        // landscape. Phones then keep the manifest setting.
        ThemeHelper.apply(this);
        if (!getResources().getBoolean(de.veldalin.bosch.toolbox2.R.bool.fixed_orientation)) {
            if (this instanceof ToolMainActivity
                    || this instanceof TabletToolMainActivity) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (ToolboxApplication.instance.isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (ToolboxApplication.instance.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // EdgeToEdgeHelper is applied to the window only from API level 29 (Q) upward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            EdgeToEdgeHelper.apply(getWindow());
        }
        // Order matters here: locale has to be set and initCountry has to run before
        // setContentView, because setContentView ends in generateNavigationMenu, which reads
        // locale and getCountryObject().fields. Any exception in this block is only printed,
        // and onCreate carries on.
        try {
            Locale savedLocale = LocaleUtils.getSavedLocale(this);
            if (savedLocale == null) {
                // Unlike attachBaseContext, this fallback starts from Locale.getDefault() rather
                // than the first locale of the system configuration.
                savedLocale = LocaleUtils.getLocaleOrDefault(this, Locale.getDefault());
            }
            locale = savedLocale;
            //set homeTiles
            this.initCountry(); // will init countryObject.
            // Created on the thread that runs onCreate. startNavigationItem posts its delayed
            // launches to it.
            handler = new Handler();
            // This leads into this class's setContentView override, which wraps the layout in the
            // drawer and builds the menu.
            setContentView(getLayoutId());
            setTitle(getTitle(getResources()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Tracking Screen View
        PageViewTracker
                .trackPage(getScreenNameForTracking(), getScreenGenreForTracking());
        // warranty implementation
        if (HomeTileManager.isTileInArrangement("warranty")) {
            // The warranty view model is scoped to this activity's ViewModelStore, so it outlives
            // configuration changes of this activity.
            final ViewModelStore store = getViewModelStore();
            ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
            mUserCredentialsViewModel = new ViewModelProvider(store, factory)
                    .get(WarrantyViewModel.class);
            // load the stored warranty credentials
            new WarrantyLoadTask(1, ToolboxApplication.instance.getApplicationContext()).execute();
            // Passing this as LifecycleOwner ties delivery to the activity lifecycle: updates
            // reach the observer only while the activity is at least started, and it is removed on
            // destroy.
            mUserCredentialsViewModel.credentials
                    .observe(this, observerWarrantyCredentials);
            if (mUserCredentialsViewModel != null) {
                mUserCredentialsViewModel.refresh();
            }
        }

        // Runs after locale is set, because the news key is built from it.
        registerForNewsTileUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next onResume then rechecks the locale and rebuilds the menu.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // did locale switch while we were in paused state?
            if (!LocaleUtils
                    .isLocaleCurrent(this,
                            locale)) {
                // recreate runs the lifecycle again, so the new instance reads the new saved
                // locale in attachBaseContext and onCreate.
                this.recreate(); // locale changed, need to recreate activity
            }
            // Rebuilt from menuList on each return from pause.
            generateNavigationMenu();
        }
    }

    /**
     * Returns 0 when permissions is null or nothing is denied, and 1 when a dialog or a request is
     * shown without the rationale case. It returns NAVDRAWER_ITEM_INVALID (-1) when the rationale
     * case sends the request straight to the system. src is stored in mListener only when
     * permissions is non-null, and its getCount() becomes the request code.
     */
    @Override
    public int requestPermission(String[] permissions, String tag,
                                 ItemSelectionSource src) {
        int result = 0;
        if (permissions != null) {
            mListener = src;
            ArrayList<String> deniedPermissions =
                    PermissionUtils.getDeniedPermissions(this, permissions);
            if (!deniedPermissions.isEmpty()) {
                result = 1;
                int size = deniedPermissions.size();
                String[] deniedArray = new String[size];
                deniedPermissions.toArray(deniedArray);
                // Only the first denied permission decides whether the rationale case applies.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                deniedArray[0])) {
                    ActivityCompat.requestPermissions(this, deniedArray, mListener.getCount());
                    result = NAVDRAWER_ITEM_INVALID;
                } else {
                    // The explanation dialog appears only while MYTOOL_SHOWN_PERMISSION_MESSAGE is
                    // unset. Once it is set, later requests go straight to the system dialog.
                    if (shouldDisplayPermissionMessage()) {
                        DialogInterface.OnClickListener listener =
                                new SelectionClickListener(this, deniedArray);
                        DialogInterface.OnClickListener cancelListener =
                                new DialogActionListener(8);
                        StringBuilder infoBuilder = new StringBuilder();
                        // One description per denied permission, each followed by a newline.
                        for (int x = 0; x < size; x++) {
                            infoBuilder.append(
                                    PermissionUtils.getPermissionDescription(this, deniedArray[x]))
                                    .append("\n");
                        }
                        String message;
                        // For ToolsActivity a shared rationale text replaces the list and the flag
                        // is written, so this dialog shows only once. Other targets show the list
                        // and never set the flag.
                        if (tag.equals(ToolsActivity.class.getName())) {
                            message = PermissionUtils.getPermissionRationale(this);
                            setFlagPermissionShown();
                        } else {
                            message =
                                    getString(R.string.permission_manager_info) + " \n" +
                                            infoBuilder;
                        }
                        new AlertDialog.Builder(this).setTitle(
                                getString(R.string.permission_manager_title))
                                .setMessage(message)
                                .setPositiveButton(getString(R.string.button_ok), listener)
                                .setNegativeButton(getString(R.string.cancel_button), cancelListener)
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(this, deniedArray, mListener.getCount());
                    }
                }
            }
        }
        return result;
    }

    public String getScreenNameForTracking() {
        // need to override if user want to set the specific name
        return "";
    }

    public String getScreenGenreForTracking() {
        // Genre sent with the page view that onCreate tracks, unless a subclass overrides it.
        return "mobile app";
    }

    @Override
    public List<HomeField> getTiles() {
        // A fresh empty list on each call; this base class holds no tiles of its own.
        return new ArrayList<>();
    }

    /**
     * Returns a tutorial intent only on the first call for ToolsActivity. The flag is written
     * before returning, so every later call, and any call for another class, yields null, which
     * callers must handle.
     */
    public Intent getTutorialIntent(final Class<?> intentClass) {
        if (intentClass.equals(ToolsActivity.class)) {
            boolean onBoardTool =
                    PreferenceConnector.getPreferences(this)
                            .getBoolean("MYTOOL_NOT_FIRST_RUN", false);
            if (!onBoardTool) {
                // this is first run, we must show the tutorial
                PreferenceConnector.writeBoolean(this, "MYTOOL_NOT_FIRST_RUN", true);

                // The phone or tablet tutorial is chosen by the isTablet resource flag.
                boolean activityIsTablet = getResources().getBoolean(R.bool.isTablet);
                Intent intent = new Intent(this, activityIsTablet ?
                        GeneralTutorialTabletActivity.class :
                        GeneralTutorialActivity.class);
                intent.putExtra("tutorialId", 1);
                return intent;
            }
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // If not using the drawer, add options that would normally be in the navdrawer
        // (legal info)
        if (!useDrawerToggle()) {
            LegalViewUtils.addLegalMenuOption(this, menu, true);
        }
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onHomeItemClicked(String tag) {
    }

    /**
     * MenuItem-based selection is accepted and ignored; drawer ids are handled by the int overload
     * above.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the click, so the home button opens or closes
        // the drawer. Legal menu entries come next, then the default handling.
        if (drawerToggle != null && drawerToggle.isDrawerIndicatorEnabled()) {
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }

        if (LegalViewUtils
                .handleLegalMenuOptionClick(this, item.getItemId())) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to a running screen refreshes the warranty credentials, provided the
        // activity is not finishing and the view model was created in onCreate.
        if (!isFinishing() && HomeTileManager.isTileInArrangement("warranty")) {
            if (mUserCredentialsViewModel != null) {
                mUserCredentialsViewModel.refresh();
            }
        }
    }

    /**
     * Tablets always use the tablet web view, and an empty url there is replaced by
     * AppUtils.buildUrlForLocale with "imprint". Phones open ImprintActivity when url is empty,
     * otherwise the phone web view with the asset url.
     */
    public void openImprint(String url) {
        if (ToolboxApplication.instance.isTablet()) {
            String link = TextUtils.isEmpty(url) ? AppUtils.buildUrlForLocale(this, locale, "imprint") : url;
            Intent intent = new Intent(getApplicationContext(), WebviewTabletActivity.class);
            intent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
            intent.putExtra("webview_link", link);
            intent.putExtra("webview_title", getString(R.string.settings_imprint));
            startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            startActivity(new Intent(this, ImprintActivity.class));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        intent.putExtra("EXTRA_SHOW_LEGAL_OPTION", false);
        intent.putExtra("webview_link", url);
        intent.putExtra("webview_title", getString(R.string.settings_imprint));
        startActivity(intent);
    }

    @Override
    public void saveCurrentOrderOfFields(boolean persist) {
    }

    /**
     * Calls the framework setTitle directly, bypassing this class's toolbar-based override.
     */
    public void setActivityTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Does nothing when there is no drawer or no toggle, as happens when useDrawerToggle returns
     * false.
     */
    public void enableSlidingMenu() {
        if (drawerLayout != null && drawerToggle != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.syncState();
        }
    }

    public void disableSlidingMenu() {
        if (drawerLayout != null && drawerToggle != null) {
            // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks opening it by swipe.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    public int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID; // default, not mapped to a nav drawer item
    }

    public abstract int getLayoutId();

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing home instance, and this screen
     * finishes as well.
     */
    public void navigateToHomeScreen() {
        Intent homeIntent = new Intent(this,
                ToolboxApplication.instance.isTablet() ? HomeTablet.class : Home.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Every subclass call comes through here. activity_base becomes the root DrawerLayout and the
     * subclass layout is inflated into its activity_content frame. The toolbar, title, logo and
     * navigation list are then looked up. locale and country must already be set, because
     * setUpNavView builds the menu at the end.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        drawerLayout = (DrawerLayout) inflater.inflate(R.layout.activity_base, null);
        FrameLayout container = (FrameLayout) drawerLayout.findViewById(R.id.activity_content);
        inflater.inflate(layoutResID, container, true);
        super.setContentView(drawerLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navigationView = (RecyclerView) findViewById(R.id.navigationView);
        toolbarTextLogo = (TextView) findViewById(R.id.text_logo);

        TextView tvContainer = (TextView) findViewById(R.id.tv_toolbox_functions);
        // The functions heading is optional in the base layout; when present it gets the bold
        // typeface.
        if (tvContainer != null) {
            Typeface boldTypeface = TypefaceCache.getBoldTypeface(this);
            tvContainer.setTypeface(boldTypeface);
        }

        setUpDefaultToolbar(useToolbar());
        setUpNavView();
    }

    /**
     * Null until initCountry has run.
     */
    public HomeTileManager getCountryObject() {
        return this.country;
    }

    /**
     * Creates a new HomeTileManager on each call. refreshSlideOutMenu and updateMenu use it to
     * reload the fields.
     */
    public void initCountry() {
        this.country = new HomeTileManager(this, this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void generateNavigationMenu() {
        if (menuList == null) {
            menuList = new ArrayList<>(getCountryObject().fields);
        }

        // isWarrantyPresent ends true when some field targets warranty and the country is neither
        // US nor CA, and false otherwise. An empty list leaves the previous value in place.
        for (HomeField field : menuList) {
            if (field.target.equals("warranty")
                    && !locale.getCountry().equals("US")
                    && !locale.getCountry().equals("CA")) {
                isWarrantyPresent = true;
                break;
            }
            isWarrantyPresent = false;
        }

        // A copy is used, so the fixed entries added below never end up in menuList.
        final ArrayList<HomeField> items = new ArrayList<>(menuList);

        // always add home
        @StringRes int title = R.string.menu_home_option;
        @DrawableRes final int drawable = R.drawable.vector_ss_ic_home_white_24px;
        final String tag = getString(R.string.tag_home);

        HomeField home =
                new HomeField(
                        NAVDRAWER_ITEM_HOME,
                        title,
                        tag,
                        drawable);
        items.add(0, home);
        // Add a line separator
        items.add(new HomeField(0, 1));

        if (locale.getCountry().equals("KR")) {
            title = R.string.legal_notice;
            @DrawableRes final int iconResId = R.drawable.vector_ss_ic_legal_notice;
            final String target = getString(R.string.tag_legal_notice);

            HomeField menuItem = new HomeField(
                    NAVDRAWER_ITEM_LEGAL_NOTICE,
                    title,
                    target,
                    iconResId);
            items.add(menuItem);

            // Privacy_Statement
            title = R.string.local_privacy;
            @DrawableRes final int resId = R.drawable.vector_ss_ic_privacy_policy;
            final String drawablePrivacy = getString(R.string.tag_privacy_policy);

            menuItem = new HomeField(
                    NAVDRAWER_ITEM_PRIVACY_GUIDELINE,
                    title,
                    drawablePrivacy,
                    resId);
            items.add(menuItem);

            // Data_Protection
            title = R.string.data_protection_policy;
            @DrawableRes final int iconDataProtection = R.drawable.vector_ss_ic_data_protection;
            final String tagDataProtection = getString(R.string.tag_data_protection);

            menuItem = new HomeField(
                    NAVDRAWER_ITEM_DATA_PROTECTION,
                    title,
                    tagDataProtection,
                    iconDataProtection);
            items.add(menuItem);
        }

        // Settings
        title = R.string.title_settings;
        @DrawableRes final int iconResId =
                de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_settings;
        final String drawableSettings = getString(R.string.tag_settings);

        HomeField menuItem = new HomeField(
                NAVDRAWER_ITEM_SETTINGS,
                title,
                drawableSettings,
                iconResId);
        items.add(menuItem);

        if (!locale.getCountry().equals("KR")) {
            // Imprint
            @StringRes final int resId = R.string.settings_imprint;
            @DrawableRes final int icResId = R.drawable.ic_imprint;
            final String imprintTag = getString(R.string.tag_imprint);

            menuItem = new HomeField(
                    NAVDRAWER_ITEM_IMPRINT,
                    resId,
                    imprintTag,
                    icResId);
            items.add(menuItem);

            // Data
            @StringRes final int iconData = R.string.warranty_privacyprotection;
            @DrawableRes final int iconDataResId = R.drawable.vector_ss_ic_protection_data;
            final String drawableData = getString(R.string.tag_data_protection);

            menuItem = new HomeField(
                    NAVDRAWER_ITEM_DATA_PROTECTION,
                    iconData,
                    drawableData,
                    iconDataResId);
            items.add(menuItem);
        }

        @StringRes final int iconTitle = R.string.title_feedback;
        @DrawableRes final int drawableFeedback = R.drawable.vector_ss_ic_feedback;
        final String tagFeedBack = getString(R.string.tag_feedback);

        menuItem = new HomeField(
                NAVDRAWER_ITEM_FEEDBACK,
                iconTitle,
                tagFeedBack,
                drawableFeedback);
        items.add(menuItem);

        // Copyright footer
        items.add(
                new HomeField(R.string.copyright_text, 2));

        // add orderly menu
        HomeFieldAdapter adapter =
                new HomeFieldAdapter(this, this,
                        items.size(),
                        locale.getLanguage(),
                        items);
        navigationView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // menu entries of view type 0 are not recycled
        navigationView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // The click listener gets the same items list that the adapter was built with.
        navigationView.setAdapter(adapter);
        //button menu listener
        adapter.clickListener = new CountryFieldsHolder(this, items);
    }

    /**
     * Reloads the fields and rebuilds the menu from scratch. menuList must be non-null here, so
     * generateNavigationMenu must have run before.
     */
    public void refreshSlideOutMenu() {
        initCountry(); // redraw the menu
        menuList.clear();
        menuList = null;
        generateNavigationMenu();
    }

    /**
     * Shares the TOOLBOX_PREFERENCES file and key with shouldDisplayPermissionMessage. apply
     * updates the in-memory value at once and writes to disk asynchronously.
     */
    public void setFlagPermissionShown() {
        // Set the check true for permission to be shown first time only
        SharedPreferences prefs =
                getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE);
        prefs.edit().putBoolean("MYTOOL_SHOWN_PERMISSION_MESSAGE", true).apply();
    }

    public boolean shouldDisplayPermissionMessage() {
        SharedPreferences prefs =
                getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE);
        return !prefs.getBoolean("MYTOOL_SHOWN_PERMISSION_MESSAGE", false);
    }

    /**
     * The launch runs NAVDRAWER_LAUNCH_DELAY (250 ms) after the call, on the handler made in
     * onCreate.
     */
    public void startNavigationItem(final int itemId) {

        handler.postDelayed(
                new DispatchRunnable(itemId,
                        0,
                        this),
                NAVDRAWER_LAUNCH_DELAY);

    }

    /**
     * Closes the drawer; the View argument is ignored.
     */
    public void closeDrawerLayout(View view) {
        drawerLayout.closeDrawers();
    }

    /**
     * Does nothing unless registerForNewsTileUpdates has set newsViewModel. The key has the form
     * language_country, for example "he_IL", the same key the LiveData query uses. The
     * NewsRefreshTask runs on the repository's executor.
     */
    public void refreshNewsBanner() {
        if (newsViewModel != null) {
            String key = newsViewModel.language + "_" + newsViewModel.country;
            NewsRepository repository = newsViewModel.repository;
            repository.executor.execute(new NewsRefreshTask(repository, key, 0));
        }
    }

    /**
     * Runs only when the news tile is arranged. The view model takes country and language from
     * locale, with IL switched to Hebrew, so the key is for example "he_IL" or "de_DE". A Room
     * InvalidationTracker LiveData over news_banner runs RefreshQuery again whenever that table
     * changes, and its observer is tied to this activity's lifecycle.
     */
    public void registerForNewsTileUpdates() {
        if (HomeTileManager.isTileInArrangement("news")) {
            LocaleViewModel viewModel =
                    new ViewModelProvider(this).get(LocaleViewModel.class);
            this.newsViewModel = viewModel;
            String countryCode = locale.getCountry();
            String language = locale.getLanguage();
            viewModel.country = countryCode;
            // news for Israel are provided in Hebrew
            viewModel.language = "IL".equalsIgnoreCase(countryCode) ? "he" : language;

            String key = this.newsViewModel.language + "_" + this.newsViewModel.country;
            InvalidationTracker tracker =
                    this.newsViewModel.repository.dao.database.getInvalidationTracker();
            String[] tables = {"news_banner"};
            LiveData banner = tracker.createLiveData(tables, false, new RefreshQuery(key, 20));
            banner.observe(this, new HomeObserver(this, 0));
        }
    }

    public void handleWarrantyCredentials(Credentials data) {
        // the activity depends on specific warranty codes. This logic has to be overriden
        // by the right activity.
    }


    /**
     * Rebuilds menuList in the order of the map's keys: each key is matched with the first field
     * whose target equals it. Keys without a match are dropped, and the Integer values are never
     * read. Example: keys "news" then "warranty" give those two fields in that order, following
     * the iteration order of the given Map. menuList must be non-null.
     */
    public void updateMenu(Map<String, Integer> previousValues) {
        initCountry(); // get Default menu from pref
        menuList.clear();

        // for iteration
        String[] keyValues = new String[previousValues.size()];
        previousValues.keySet().toArray(keyValues);
        ArrayList<HomeField> items = country.fields;
        // compare the list of queried values with the originals and keep definitions
        HomeField tempField;
        for (String targ : keyValues) {
            for (HomeField field : items) {
                if (field.target.equals(targ)) {
                    tempField = field;
                    menuList.add(tempField);
                    break;
                }
            }
        }
        generateNavigationMenu();
    }

    // By default a drawer toggle is used; subclasses return false to disable it.
    public boolean useDrawerToggle() {
        return true;
    }

    // Users of this class override this to set their own header if needed
    public void setToolbar(Menu optionsMenu) {
        // With isNotWhiteHeader false, nothing is tinted.
        if (isNotWhiteHeader) {
            Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
            if (bar != null) {
                // Set Drawer button color
                if (bar.getNavigationIcon() != null) {
                    bar.getNavigationIcon().setColorFilter(getColor(R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP);
                }
                // Set Overflow "popup_menu" button color
                if (bar.getOverflowIcon() != null) {
                    bar.getOverflowIcon().setColorFilter(getColor(R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP);
                }
            }

            if (optionsMenu != null) {
                for (int i = 0; i < optionsMenu.size(); i++) {
                    Drawable icon = optionsMenu.getItem(i).getIcon();

                    if (icon != null) {
                        // mutate gives this icon its own drawable state, so the color filter does
                        // not reach other users of the same resource.
                        icon.mutate();
                        icon.setColorFilter(getColor(R.color.colorPrimary),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
    }

    // Users of this class that do NOT want to use a toolbar should override and hardcode a false
    public boolean useToolbar() {
        return true;
    }

    public void doNothing(View view) {
    }

    @Override
    public void updateNrItems(boolean changed) {
    }

    /**
     * With active false, both toolbar and appBarLayout are hidden, so both must exist in the
     * layout. In the active case appBarLayout is optional.
     */
    public void setUpDefaultToolbar(boolean active) {
        if (active) {
            toolbar.setVisibility(Toolbar.VISIBLE);
            // make default toolbar, i.e. Toolbar is used like an ActionBar, this will extend the
            // subclasses' ActionBar.
            setSupportActionBar(toolbar);
            toolbar.setContentInsetsAbsolute(0, 0);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            if (appBarLayout != null) {
                appBarLayout.setVisibility(AppBarLayout.VISIBLE);
            }
            // Home screens show the up button, which carries the hamburger icon set by the header
            // method below.
            if ((this instanceof Home || this instanceof HomeTablet)) {
                ActionBar actionBarNavigation = getSupportActionBar();
                if (actionBarNavigation != null) {
                    actionBarNavigation.setDisplayHomeAsUpEnabled(true);
                }
            }
            displayBoschSpecificHeader();
        } else {
            toolbar.setVisibility(Toolbar.GONE);
            appBarLayout.setVisibility(AppBarLayout.GONE);
        }
    }

    /**
     * Tints the hamburger vector with colorPrimary and sets it as the up indicator. It also colors
     * the title and hides the text logo with INVISIBLE, which keeps its space, unlike GONE.
     */
    public void displayBoschSpecificHeader() {
        @ColorInt int tintColor = getColor(R.color.colorPrimary);

        @DrawableRes int resId;

        resId = de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_hamburger;

        VectorDrawableCompat menuIcon = VectorDrawableCompat.create(getResources(), resId, null);
        menuIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        ActionBar barHeader = getSupportActionBar();
        if (barHeader != null) {
            barHeader.setHomeAsUpIndicator(menuIcon);
        }
        toolbar.getNavigationIcon();


        if (toolbarTitle != null) {
            toolbarTitle.setTextColor(getColor(R.color.colorPrimary));
        }
        if (toolbarTextLogo != null) {
            toolbarTextLogo.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * With the drawer toggle, the toggle is registered as drawer listener and synced, and the
     * tinted hamburger becomes the up indicator. Without the toggle but with a toolbar and action
     * bar, the up button gets the same icon. Otherwise the action bar is left alone. The menu is
     * built in every case, so navigationView must be in the layout.
     */
    public void setUpNavView() {
        if (useDrawerToggle()) { // use drawer toggle to open
            // Create an ActionBarDrawerToggle that will handle opening/closing of the drawer:
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    R.string.content_description_drawer_toggle,  /* "open drawer" description */
                    R.string.content_description_drawer_toggle
            );
            //set listener for menu
            drawerLayout.addDrawerListener(drawerToggle);
            // syncState matches the indicator to whether the drawer is currently open or closed.
            drawerToggle.syncState();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                @ColorInt int tintColor =
                        getColor(R.color.colorPrimary);

                @DrawableRes int resId;

                resId = de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_hamburger;
                VectorDrawableCompat menuIcon = VectorDrawableCompat.create(getResources(), resId, null);
                menuIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                ActionBar barHeader = getSupportActionBar();
                if (barHeader != null) {
                    barHeader.setHomeAsUpIndicator(menuIcon);
                }
            }
        } else if (useToolbar() && getSupportActionBar() != null) {
            // if there is a toolbar, use a back arrow action bar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            @ColorInt int tintColor =
                    getColor(R.color.colorPrimary);
            @DrawableRes int resId =
                    de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_hamburger;

            VectorDrawableCompat menuIcon = VectorDrawableCompat.create(getResources(), resId, null);
            menuIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(menuIcon);
        } // else, there is no drawer nor toolbar restrict to active module toolbar
        generateNavigationMenu();
    }

    @Override
    public void setTilesEditMode(boolean enableEditMode) {
        // no op - only supported in Home tiles
    }

    @Override
    public boolean isEditMode() {
        // no op - only supported in Home tiles
        return false;
    }

    /**
     * toolbarTitle must exist, so this must not run before setContentView. The title goes into the
     * custom TextView and the action bar's own title is turned off. If no action bar is set yet,
     * the toolbar is installed first.
     */
    @Override
    public void setTitle(CharSequence title) {
        toolbarTitle.setText(title);
        if (getSupportActionBar() == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The CustomTypeFaceSpan covers the whole title, from index 0 to its length.
     */
    public void applyFontToMenuItem(MenuItem mi, Typeface font) {
        SpannableString menuItemTitle = new SpannableString(mi.getTitle());
        menuItemTitle.setSpan(new CustomTypeFaceSpan(font), 0, menuItemTitle.length(), 18);
        mi.setTitle(menuItemTitle);
    }

    /**
     * The subclass hook runs first on every call. The menu entry changes only when a warranty
     * field is present and loginItem is set. A non-empty login becomes the title and the
     * action-view icon is shown; null data or an empty login restores the warranty_login text and
     * hides the icon.
     */
    public void updateMenuLoginState(Credentials data) {
        handleWarrantyCredentials(data);
        if (isWarrantyPresent && loginItem != null) {
            ImageView nav_icon_menu = ((ImageView) loginItem.getActionView());
            if (data != null && !TextUtils.isEmpty(data.login)) {
                if (nav_icon_menu != null) {
                    nav_icon_menu.setVisibility(View.VISIBLE);
                }
                loginItem.setTitle(data.login);
            } else {
                if (nav_icon_menu != null) {
                    nav_icon_menu.setVisibility(View.GONE);
                }
                loginItem.setTitle(getString(R.string.warranty_login));
            }
            Typeface typeface =
                    TypefaceCache
                            .getMediumTypeface(this);
            applyFontToMenuItem(loginItem, typeface);
        }
    }

    /**
     * Handles only results carrying the pending mListener request code; all others go to super. If
     * every result is granted, or the array is empty, the listener is cleared and nothing is
     * shown. Otherwise mListener is dropped and a dialog lists each denied permission. Example:
     * grantResults {GRANTED, DENIED} lists only permissions[1].
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // The check and reset of mListener run under the activity's monitor; the dialog is built
        // after the lock is released.
        synchronized (this) {
            if (mListener != null) {
                if (requestCode == mListener.getCount()) {
                    boolean granted = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                    if (granted) {
                        mListener.clear();
                        mListener = null;
                        return;
                    } else {
                        mListener = null;
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
        StringBuilder infoBuilder = new StringBuilder();
        // permissions[i] and grantResults[i] are the same request, so only the denied entries are
        // described.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                infoBuilder.append(
                        PermissionUtils.getPermissionDescription(this, permissions[i]))
                        .append("\n");
            }
        }
        // OK is handled by ConfirmClickListener with 16. Cancel uses DialogActionListener with 8,
        // the same cancel listener as in requestPermission.
        DialogInterface.OnClickListener listener = new ConfirmClickListener(16, this);
        DialogInterface.OnClickListener cancelListener =
                new DialogActionListener(8);
        new AlertDialog.Builder(this).setTitle(
                getString(R.string.permission_manager_title))
                .setMessage(getString(R.string.permission_manager_not_granted) + "\n" +
                        infoBuilder.toString() + "\n" +
                        getString(R.string.permission_manager_settings))
                .setPositiveButton(getString(R.string.button_ok), listener)
                .setNegativeButton(getString(R.string.cancel_button), cancelListener)
                .show();
    }

}
