/*
 * Holds the catalogue page's browser view and WebView, which a subclass sets, and offers the
 * current page through a chooser with three choices. The chosen position decides whether the page
 * URL is opened in another app, sent through a share chooser or copied to the clipboard.
 */
package fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.view.PowerToolsBrowserView;

import dialogs.ChoiceListener;
import dialogs.ChooserDialog;

/**
 * A catalogue page inside the tablet screen, with the export choices of its page: open in the
 * browser, share the link, copy the link.
 */
public abstract class BrowserFragmentBase extends Fragment implements ChoiceListener {
    public PowerToolsBrowserView browserView;
    public WebView webView;

    public void showExportDialog() {
        // One dialog at a time.
        if (getChildFragmentManager().findFragmentByTag("export_page") != null) {
            return;
        }
        ChooserDialog.newInstance(R.string.export_button,
                new int[]{R.string.export_open_in_browser, R.string.export_share, R.string.export_copy_link}, this)
                .show(getChildFragmentManager(), "export_page");
    }

    @Override
    public void onOptionSelected(int position) {
        // Nothing is exported while the WebView reports no URL.
        String url = webView.getUrl();
        if (url == null) {
            return;
        }
        // Positions follow the order of the labels passed to the chooser: 0 open, 1 share, 2 copy.
        if (position == 0) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (position == 1) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_page_link));
            intent.putExtra(Intent.EXTRA_TEXT, url);
            // The system chooser asks which app receives the link each time.
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
        } else if (position == 2) {
            ((ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("url", url));
        }
    }
}
