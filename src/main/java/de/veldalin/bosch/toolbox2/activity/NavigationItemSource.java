package de.veldalin.bosch.toolbox2.activity;

import app.common.ItemSelectionSource;

/**
 * Waits on the permission request of a drawer entry and starts the entry once everything is
 * granted. The drawer item id serves as the request code.
 */
public final class NavigationItemSource implements ItemSelectionSource {

    public final int itemId;
    public final BoschNavigationActivity activity;

    public NavigationItemSource(int itemId, BoschNavigationActivity activity) {
        this.itemId = itemId;
        this.activity = activity;
    }

    @Override
    public void clear() {
        activity.startNavigationItem(itemId);
    }

    @Override
    public int getCount() {
        return itemId;
    }
}
