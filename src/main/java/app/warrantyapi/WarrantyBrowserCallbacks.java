package app.warrantyapi;

import android.app.Activity;

import app.actions.ActionCallback;

/**
 * The screen that shows the warranty portal: the page sends its title and, where it has one, the
 * action of its close ("X") link.
 */
public interface WarrantyBrowserCallbacks {
    void updateTitle(String title);

    void setCloseButton(boolean show, ActionCallback listener);

    Activity getActivity();
}
