/*
 * Adds a legal entry to an options menu. When the entry is clicked, it shows a popup of legal
 * links and passes the selection to the app's navigator as a LegalOption.
 * handleLegalMenuOptionClick opens the popup anchored to the menu item's view, and
 * handleLegalPopupItem maps popup item ids to LegalOption values.
 */
package de.veldalin.bosch.toolbox2.boschdevice.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.ToolboxNavigator;

public class LegalViewUtils {

    public enum LegalOption {
        IMPRINT, DATA_PROTECTION, LEGAL_NOTICE, PRIVACY_GUIDELINE
    }

    /**
     * On resources where is_720_tablet is true, the menu is inflated only for a compact layout;
     * everywhere else it is always inflated.
     */
    public static void addLegalMenuOption(final Activity activity, final Menu menu, boolean compactLayout) {
        if (activity.getResources().getBoolean(R.bool.is_720_tablet)) {
            if (!compactLayout) {
                //add legal menu option only if compact layout.
                return;
            }
        }
        activity.getMenuInflater().inflate(R.menu.menu_legal, menu);
    }

    /**
     * Returns true for action_legal even when its view is not found, so the click counts as
     * handled without showing a popup.
     */
    public static boolean handleLegalMenuOptionClick(Activity activity, int menuItemId) {
        if (menuItemId == R.id.action_legal) {
            View view = activity.findViewById(R.id.action_legal);
            if (view != null) {
                showLegalPopup(view);
            }
            return true;
        }
        return false;
    }

    public static boolean onLegalPopupItemClick(Context context, MenuItem item) {
        return handleLegalPopupItem(context, item);
    }

    /**
     * The application context must implement NavigatorProvider, or the cast throws. Ids other than
     * the four legal items return false.
     */
    private static boolean handleLegalPopupItem(Context context, MenuItem item) {
        int id = item.getItemId();
        NavigatorProvider provider = ((NavigatorProvider) context.getApplicationContext());
        ToolboxNavigator navigator = provider.provideNavigator();
        if (id == R.id.action_imprint) {
            navigator.launchLegalSite(context, LegalOption.IMPRINT);
            return true;
        }
        if (id == R.id.action_data_protection) {
            navigator.launchLegalSite(context, LegalOption.DATA_PROTECTION);
            return true;
        }
        if (id == R.id.action_legal_notice) {
            navigator.launchLegalSite(context, LegalOption.LEGAL_NOTICE);
            return true;
        }
        if (id == R.id.action_privacy_guideline) {
            navigator.launchLegalSite(context, LegalOption.PRIVACY_GUIDELINE);
            return true;
        }

        return false;
    }

    public static void showLegalPopup(View v) {
        Context wrapperCtx = v.getContext();
        // The themed wrapper styles only the popup; the click listener receives the view's own
        // context instead.
        ContextThemeWrapper ctw = new ContextThemeWrapper(v.getContext(), R.style.DevicesAppTheme_PopupOverlay);
        final PopupMenu popup = new PopupMenu(ctw, v);
        String country = LocaleHelper.getCurrentLocale(v.getResources()).getCountry();
        // The country of the configuration's first locale decides the menu: KR gets a separate set
        // of options.
        if (country.equals("KR")) {
            popup.getMenuInflater().inflate(R.menu.menu_legal_options_korea, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.menu_legal_options, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(item -> handleLegalPopupItem(wrapperCtx, item));
        popup.show();
    }

}
