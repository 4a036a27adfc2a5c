package de.veldalin.bosch.toolbox2.activity;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * Base of the screens with a toolbar and a fixed title from getTitle(Resources).
 */
public abstract class TitleActivity extends DefaultToolbarActivity {

    protected abstract int getLayoutId();

    /**
     * The title shown in the toolbar; null keeps the label of the manifest.
     */
    protected CharSequence getTitle(Resources resources) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupToolbar();
        CharSequence title = getTitle(getResources());
        if (title != null) {
            setTitle(title);
        }
    }
}
