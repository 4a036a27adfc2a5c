/*
 * Sets up a BrowserActivity screen for the tools page. It supplies the layout, the title text, a
 * start URL from PageDelegate for TOOLS, JavaScript enabled, and nav drawer item 11.
 */
package de.veldalin.bosch.toolbox2.powertools.tablet;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;

import java.util.Locale;

public class PTAToolsTablet extends BrowserActivity
{
    @Override
    public int getLayoutId()
    {
        return R.layout.pta_tools_tablet;
    }

    @Override
    public CharSequence getTitle(Resources res)
    {
        return res.getText(R.string.title_tools);
    }

    @Override
    public String getUrl()
    {
        // The locale comes from the stored preference through LocaleDelegate, not from the
        // resource configuration.
        Locale locale = LocaleDelegate.getPreferenceLocale(this);
        return PageDelegate.getUrl(this, locale, PageDelegate.TOOLS);
    }

    protected boolean shouldEnableJavascript()
    {
        return true;
    }

    @Override
    public int getSelfNavDrawerItem()
    {
        return 11;
    }
}
