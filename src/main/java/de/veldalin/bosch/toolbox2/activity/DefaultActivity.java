package de.veldalin.bosch.toolbox2.activity;

import android.os.Bundle;

/**
 * Base of the screens whose layout comes from getLayoutId(); subclasses call setupToolbar() when
 * the layout has a toolbar.
 */
public abstract class DefaultActivity extends DefaultToolbarActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
