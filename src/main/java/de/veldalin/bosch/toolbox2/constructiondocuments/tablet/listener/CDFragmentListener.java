/*
 * Callbacks by which a fragment reports project changes to its host and sets the host's left and
 * right menu icons, their actions and the window name.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.listener;

import android.view.View;

public interface CDFragmentListener {

    void onProjectsModified();

    void enableLeftMenuItem(int iconResource, View.OnClickListener action);

    void enableRightMenuItem(int iconResource, View.OnClickListener action);

    void setupWindowName(String name);

}
