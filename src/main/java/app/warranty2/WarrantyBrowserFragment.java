/*
 * Hosts the warranty web view inside the tablet landing activity. When its view is created it
 * either loads the privacy page or logs in with the credentials in its arguments, and then
 * registers itself as the web view client's listener. The web view's callbacks store a title or
 * close listener in fields and post ShowLoadingTask mode 1 to apply them to the toolbar.
 * WebViewBackKeyListener reads webView and privacyProtectionShown to handle BACK.
 */
package app.warranty2;

import app.util.DispatchRunnable;

import tracking.PageViewTracker;

import app.warrantyapi.WarrantyBrowserCallbacks;
import app.actions.ActionCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowserView;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

public class WarrantyBrowserFragment extends Fragment implements WarrantyBrowserCallbacks {
    public LandingPageActivityTablet activity;
    /**
     * Null means ShowLoadingTask falls back to its default close action. setCloseButton stores the
     * value.
     */
    public View.OnClickListener closeListener = null;
    /**
     * Set when the arguments open the privacy page. On BACK with no web history,
     * WebViewBackKeyListener then closes this fragment and shows the login form instead of passing
     * the key on.
     */
    public boolean privacyProtectionShown = false;
    public WarrantyBrowserView webView = null;
    public String title;

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LandingPageActivityTablet) {
            this.activity = (LandingPageActivityTablet) activity;
            return;
        }
        // Any other activity is rejected, because onViewCreated and ShowLoadingTask call methods
        // of LandingPageActivityTablet on activity.
        throw new ClassCastException("Activity should be 'LandingPageActivityTablet'  instance");
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PageViewTracker.trackPage("warranty_mainScreen", "web view");
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.warranty_browser, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.webView = view.findViewById(R.id.warranty_webview);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("openPrivacyProtection")) {
                this.privacyProtectionShown = true;
                // The string is looked up by resource name at run time. getIdentifier returns 0
                // when no string of that name exists.
                this.activity.setToolbarTitle(getResources().getIdentifier("warranty_privacyprotection", "string", getActivity().getPackageName()));
                this.webView.loadPrivacyProtectionPage();
            } else {
                TextView titleView = this.activity.findViewById(R.id.toolBarTitle);
                if (titleView != null) {
                    titleView.setText("");
                }
                // Bundle.getString gives null for either value whose key is missing from the
                // arguments.
                this.webView.loginWithCredentials(arguments.getString("login"), arguments.getString("password"));
            }
        }
        // Registered only after webView is bound, so the callbacks below find it set.
        this.webView.webViewClient.listener = this;
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new WebViewBackKeyListener(this));
    }

    @Override // app.warrantyapi.WarrantyBrowserCallbacks
    public final void setCloseButton(boolean show, ActionCallback actionCallback) {
        this.closeListener = actionCallback;
        getActivity().runOnUiThread(new DispatchRunnable(11, this));
        // runOnUiThread runs the task at once on the UI thread or posts it from any other thread.
        // ShowLoadingTask mode 1 then rebinds the close button using the listener just stored.
        getActivity().runOnUiThread(new ShowLoadingTask(this, 1));
    }

    @Override // app.warrantyapi.WarrantyBrowserCallbacks
    public final void updateTitle(String title) {
        this.title = title;
        getActivity().runOnUiThread(new DispatchRunnable(11, this));
        getActivity().runOnUiThread(new ShowLoadingTask(this, 1));
    }
}
