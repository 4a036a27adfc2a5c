/*
 * Activity that shows one help answer: onCreate sets the toolbar, the up button and the help
 * section title, then renders the HTML from the "html_code" extra, which FaqMenu.onHelpItemClicked
 * fills, in the layout's web view.
 */
package de.veldalin.bosch.toolbox2.view;

import android.os.Bundle;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;

public abstract class FaqContent extends DefaultSherlockFragmentActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_faq_content;
    }

    @Override
    public String getDialogTitle() {
        return getString(R.string.help_section);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        setHomeAsUpEnabled(true);
        setTitle(getString(R.string.help_section));
        ((WebView) findViewById(R.id.webView)).loadDataWithBaseURL("", getIntent().getStringExtra("html_code"), "text/html", "UTF-8", "");
    }
}
