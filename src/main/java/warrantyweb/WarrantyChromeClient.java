package warrantyweb;

import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowserView;

import web.BrowserChromeClient;

/**
 * Chrome client of the warranty portal: the browser's loading, file chooser and video handling.
 */
public class WarrantyChromeClient extends BrowserChromeClient {
    public WarrantyChromeClient(WarrantyBrowserView view) {
        super(view);
    }
}
