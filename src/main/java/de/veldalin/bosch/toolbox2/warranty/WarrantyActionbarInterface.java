package de.veldalin.bosch.toolbox2.warranty;

import android.app.Activity;
import android.view.View;

public interface WarrantyActionbarInterface {
    /**
     * <p>Set the title of the action bar with text.</p>
     *
     * @param titleText The text to set the title to.
     */
    void setTitleText(String titleText);

    /**
     * <p>Set the appearance and action of the X button in the action bar.</p>
     *
     * @param setVisible True if the button should be visible. False otherwise.
     * @param onClickListener The {@link android.view.View.OnClickListener} instance to add to the
     *                        X button in the action bar.
     */
    void setXButton(boolean setVisible, View.OnClickListener onClickListener);

    /**
     * @return The {@link android.app.Activity} under which this task runs
     */
    Activity getActivity();

    void launchPocketAssistantOrFindOnStore(String toolIndex);
    void finish();
}
