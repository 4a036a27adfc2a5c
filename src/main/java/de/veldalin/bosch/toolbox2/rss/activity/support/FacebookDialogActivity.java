package de.veldalin.bosch.toolbox2.rss.activity.support;

import android.content.Intent;

import com.facebook.UiLifecycleHelper;

import de.veldalin.bosch.toolbox2.activity.TitleActivity;

/**
 * Base of the feed screens: a titled screen whose share dialog calls are tracked by a
 * UiLifecycleHelper until the activity gets their result.
 */
public abstract class FacebookDialogActivity extends TitleActivity {

    private UiLifecycleHelper uiHelper;

    public UiLifecycleHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiLifecycleHelper(this, null);
        }
        return uiHelper;
    }

    /**
     * The item of the older navigation drawer this screen stood for.
     */
    protected int getSelfNavDrawerItem() {
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getUiHelper().onActivityResult(requestCode, resultCode, data);
    }
}
