/*
 * Forwards a view click to a FavoriteModeFeatureViewHolder. The kind fixed at construction chooses
 * between the holder's edit-button handler and its help-button handler.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.View;

public final class FavoriteModeClickListener implements View.OnClickListener {

    public final int kind;
    public final FavoriteModeFeatureViewHolder holder;

    public FavoriteModeClickListener(FavoriteModeFeatureViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects the edit handler; any other kind opens help.
        switch (kind) {
            case 0:
                holder.handleEditButtonClick(v);
                break;
            default:
                holder.onHelpButtonClicked(v);
                break;
        }
    }
}
