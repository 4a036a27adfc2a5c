/*
 * Hosts the WarrantyBrowserView page inside LandingPageActivityTablet and keeps the activity's
 * toolbar in step with it. The fragment arguments choose the start page: the privacy-protection
 * key opens that page and sets back2Register, while any other arguments start a login with the
 * login and password extras. The web view reports titles and X-button changes through the
 * WarrantyActionbarInterface callbacks, and both feed refreshActionbar. The back key and the X
 * button step back through the web history first; in privacy mode, once the history is empty, they
 * return to registration. onActivityResult delivers file-chooser picks to the pending upload
 * callback and writes tool data, returned by the app that launchPocketAssistantOrFindOnStore
 * starts, into the page through JavaScript.
 */
package de.veldalin.bosch.toolbox2.warranty.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.helper.AppLauncher;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.powertools.util.NetworkUtil;
import de.veldalin.bosch.toolbox2.warranty.WarrantyActionbarInterface;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowserView;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowserWebViewClient;

import java.util.Locale;

public class WarrantyBrowserTablet extends Fragment implements WarrantyActionbarInterface
{
    /**
     * onActivityResult matches on this code to route file-chooser results; it must differ from
     * POCKET_ASSIST_LAUNCH_REQUEST (10000), or the two kinds of result would be confused.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Only the presence of this key is tested; its value is never read.
     */
    public final static String INTENT_EXTRA_OPEN_PRIVACY_PROTECTION = "openPrivacyProtection";
    public final static String INTENT_EXTRA_LOGIN = "login";
    public final static String INTENT_EXTRA_PASSWORD = "password";

    private LandingPageActivityTablet owner;

    private String titleText;
    /**
     * The X-button visibility and its listener are stored so that refreshActionbar can reapply
     * both together with the title each time either one changes.
     */
    private boolean xButtonVisible = false;
    private OnClickListener onClickListener = null;
    /**
     * True only when the page was opened for privacy protection; it makes back and the X button
     * return to registration once the web history is empty.
     */
    private boolean back2Register = false;
    private Intent intent;
    /**
     * Set by launchPocketAssistantOrFindOnStore and sent back as the first argument of
     * setFieldValueFromToolbox, so returned values land in the fields of the tool that asked for
     * them; it stays empty until the first launch.
     */
    private String toolIndex = "";
    private final int POCKET_ASSIST_LAUNCH_REQUEST = 10000; // The request code
    private WarrantyBrowserView webview = null;
    /**
     * The pending file-upload callback: it is set through setUploadMessage, then called once and
     * cleared in onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof LandingPageActivityTablet) {
            owner = (LandingPageActivityTablet) activity;
        } else {
            throw new ClassCastException("Activity should be 'LandingPageActivityTablet'  instance");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.warranty_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.webview = (WarrantyBrowserView) view
                .findViewById(R.id.warranty_webview);

        // With no arguments at all, neither page is loaded here.
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey(INTENT_EXTRA_OPEN_PRIVACY_PROTECTION)) {
                back2Register = true;
                // Set part of the title text of toolbar
                owner.SetToolbarTitle(getResources().getIdentifier(
                        "warranty_privacyprotection", "string",
                        getActivity().getPackageName()));
                this.webview.openPrivacyProtection();
            } else {
                this.webview.startLoginProcess(b.getString(INTENT_EXTRA_LOGIN),
                        b.getString(INTENT_EXTRA_PASSWORD));
            }
        }
        // From here on, page titles and X-button changes reach this fragment through setTitleText
        // and setXButton.
        this.webview.registerTitleSetterInterface(this);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Web history is unwound first. Only when there is none does privacy mode
                    // remove this fragment and rebuild registration. Outside privacy mode the
                    // event falls through to return false, and the activity handles back.
                    if (WarrantyBrowserTablet.this.webview.getWebView()
                            .canGoBack()) {
                        WarrantyBrowserTablet.this.webview.getWebView()
                                .goBack();
                        return true;
                    }

                    if (back2Register == true) {

                        // The fragment removes itself before the host creates the register
                        // fragment, so the two are not shown at the same time.
                        getFragmentManager().beginTransaction()
                                .remove(WarrantyBrowserTablet.this).commit();

                        owner.createRegisterFragment();
                        return true;
                    }

                }
                return false;
            }
        });

    }

    @Override
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        refreshActionbar();
    }

    @Override
    public void setXButton(boolean visible, OnClickListener onClickListener) {
        this.xButtonVisible = visible;
        this.onClickListener = onClickListener;
        refreshActionbar();
    }

    @Override
    public void finish() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected int getLayoutId() {
        return R.layout.warranty_browser;
    }

    /**
     * Refresh the actionbar title & xButton
     */
    private void refreshActionbar() {
        Log.d(WarrantyBrowserWebViewClient.class.getName(), "refreshActionbar");
        // All view work is posted to the UI thread, so these callbacks can be called from any
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(WarrantyBrowserWebViewClient.class.getName(), "titleText: " + titleText);
                owner.SetToolbarTitle(titleText);
                Log.d(WarrantyBrowserWebViewClient.class.getName(), "setXButton: "
                        + xButtonVisible + " | " + (onClickListener != null));
                // The button is looked up in the activity's layout, not in this fragment's view;
                // if it is missing, only the title is updated.
                ImageView imageView = (ImageView) getActivity().findViewById(R.id.btn_warranty_back);

                Log.e(WarrantyBrowserWebViewClient.class.getName(),
                        "setXButton: imageView is null?" + (imageView == null));
                if (imageView != null) {
                    imageView.setVisibility(xButtonVisible ? View.VISIBLE : View.GONE);
                    Log.d(WarrantyBrowserWebViewClient.class.getName(),
                            "setXButton: onClickListener is null?" + (onClickListener == null));
                    // Three cases: privacy mode with no history and no supplied listener leaves
                    // for registration; no history otherwise uses the listener from setXButton,
                    // which may be null and then clears the click handler; existing history always
                    // steps back and ignores the supplied listener.
                    if (onClickListener == null && !webview.getWebView().canGoBack()
                            && back2Register == true) {
                        imageView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getFragmentManager().beginTransaction()
                                        .remove(WarrantyBrowserTablet.this)
                                        .commit();
                                owner.createRegisterFragment();
                            }
                        });

                    } else if (!webview.getWebView().canGoBack()) {
                        imageView.setOnClickListener(onClickListener);
                    } else {
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (webview.getWebView().canGoBack()) {
                                    webview.getWebView().goBack();
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are escaped first so that the backslashes added for quotes and line breaks
        // are not doubled; for example, it's becomes it\'s. The value must not be null, which is
        // why callers check before calling.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // callback from the file chooser and the Pocket Assist Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;

        // The result stays null when the chooser is cancelled or returns no intent, and it is
        // still delivered so the page is answered; clearing the callback afterwards means a later
        // result is ignored.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.uploadMessage)
                return;

            if (intent != null) {
                if (resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
            }
            // callback with result
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == POCKET_ASSIST_LAUNCH_REQUEST) {

            String curCountryCode = null;
            if (LocaleDelegate.getPreferenceLocale(getActivity())
                    .getCountry() != null) {
                curCountryCode = LocaleDelegate.getPreferenceLocale(
                        getActivity()).getCountry();
            } else {
                curCountryCode = Locale.getDefault().getCountry();
            }

            if (resultCode == Activity.RESULT_OK) {

                if (intent != null) {
                    // Retrieve data in the intent
                    String toolNumber = intent.getStringExtra("tool-number");
                    String javascript = "";
                    // Each extra is injected on its own, and a missing one is skipped. For
                    // example, toolIndex "2" with tool-number "X1" loads
                    // javascript:setFieldValueFromToolbox('2', 'tool-number', 'X1').
                    if (toolNumber != null) {
                        javascript = "javascript:setFieldValueFromToolbox('"
                                + toolIndex + "', 'tool-number', '" + escapeJs(toolNumber)
                                + "')";
                        this.webview.getWebView().loadUrl(javascript);
                    }
                    String serialNumber = intent
                            .getStringExtra("serial-number");
                    if (serialNumber != null) {
                        javascript = "javascript:setFieldValueFromToolbox('"
                                + toolIndex + "', 'serial-number', '"
                                + escapeJs(serialNumber) + "')";
                        this.webview.getWebView().loadUrl(javascript);
                    }

                }
            } else { // Bosch Pocket Assist
                // has stopped
                Log.v("PocketAssistant", "Pocket assistant has stopped");

            }
        }
    }

    public void launchPocketAssistantOrFindOnStore(String index) {
        toolIndex = index;

        // Launch Assist
        final String packageName = getString(R.string.pocket_assistant_package_name);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so this call serves as the installed check.
        intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // null if not found
        if (intent != null) {
            if (packageName.equals(getString(R.string.pocket_assistant_package_name))) {
                // A fresh intent carries the start action, the use case, the caller id, the
                // requested parameter names and an echo string; the tool-number and serial-number
                // names match the extras read back in onActivityResult.
                intent = new Intent();
                intent.setAction("com.bosch.pocketassistant.action.START_POCKET_ASSISTANT");
                intent.putExtra("pocketassistant.use-case-name",
                        "quick-registration");
                intent.putExtra("pocketassistant.caller-app-id",
                        "com.bosch.toolboxid");
                String params[] = {"tool-number", "serial-number",
                        "offer-annotation"};
                intent.putExtra("pocketassistant.use-case-params", params);
                intent.putExtra("pocketassistant.echo",
                        "this is the echo for warranty");

            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            }
            // Started for a result with POCKET_ASSIST_LAUNCH_REQUEST, so the reply reaches
            // onActivityResult.
            startActivityForResult(intent, POCKET_ASSIST_LAUNCH_REQUEST);

        } else if (ToolboxApplication.getInstance().isTablet()) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    getActivity());
            alertDialog.setTitle(this.getResources().getString(R.string.pocketAssistantTitle));
            alertDialog.setMessage(getResources().getString(R.string.pocketAssistantNotAvailable));

            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton(getResources().getString(R.string.button_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();

        } else {

            // Prompt user to install if not found
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    getActivity());
            alertDialog.setTitle(getResources().getString(R.string.pocketAssistantNotFound));
            alertDialog.setMessage(getResources().getString(R.string.pocketAssistantMessage));

            // On pressing the ok button
            alertDialog.setPositiveButton(getResources().getString(R.string.button_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a connection the dialog just closes and no store page is
                            // opened.
                            if (NetworkUtil
                                    .getConnectivityStatus(getActivity()) == NetworkUtil.TYPE_NOT_CONNECTED) {
                                dialog.dismiss();
                                return;
                            }
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                // The market: scheme is tried first. If no activity handles it,
                                // the thrown exception moves on to the web store URL, and if that
                                // has no handler either, nothing is opened.
                                intent.setData(Uri
                                        .parse("market://details?id="
                                                + packageName));

                                if (AppLauncher.isIntentAvailable(
                                        getActivity(), intent)) {
                                    startActivity(intent);
                                } else {
                                    throw new ActivityNotFoundException();
                                }
                            } catch (ActivityNotFoundException anfe) {

                                intent
                                        .setData(Uri
                                                .parse("http://play.google.com/store/apps/details?id="
                                                        + packageName));

                                if (AppLauncher.isIntentAvailable(
                                        getActivity(), intent)) {
                                    startActivity(intent);
                                }

                            }

                        }
                    });

            // on pressing cancel button
            alertDialog.setNegativeButton(getResources().getString(R.string.cancel_button),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }
    }

}
