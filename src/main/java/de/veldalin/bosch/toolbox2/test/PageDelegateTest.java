/*
 * Instrumentation test for how PageDelegate builds the URL of the tools page from the app's string
 * resources.
 */
package de.veldalin.bosch.toolbox2.test;

import android.test.AndroidTestCase;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;

import junit.framework.Assert;

public class PageDelegateTest extends AndroidTestCase
{

    public void testUrl()
    {
        String url = PageDelegate.getUrl(getContext(), PageDelegate.TOOLS);
        // The expected locale part of the query is fixed to en_US.
        Assert.assertEquals(getContext().getString(R.string.base_url) + "embedded.html?d=android&p=tools&l=en_US", url);
    }

}
