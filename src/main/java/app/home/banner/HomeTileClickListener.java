/*
 * Handles taps on a home-screen tile. In edit mode a tap toggles the tile's pending-removal flag.
 * Otherwise it reports the click to the TileHandler, asks it for the target's permissions and
 * launches the target activity through openModule. openModule builds the launch Intent with the
 * tile's target, or its extraValue when that is non-empty. On the first ToolsActivity launch it
 * also nests a tutorial Intent. clear() also goes through openModule, and this object is the
 * source handed to requestPermission.
 */
package app.home.banner;

import de.veldalin.bosch.toolbox2.util.ProStartApplication;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.common.ItemSelectionSource;
import app.common.PermissionUtils;
import de.veldalin.bosch.toolbox2.home.util.TileHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialActivity;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialTabletActivity;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;

/**
 * Click listener
 */
public final class HomeTileClickListener implements View.OnClickListener, ItemSelectionSource {

    public final String tileId;
    public final HomeField tile;
    public final Context context;
    /**
     * May be null; clicks are then reported to the handler but nothing is launched.
     */
    public final Class targetClass;
    /**
     * Callback for Home item clicks
     */
    public final TileHandler homeController;

    public HomeTileClickListener(HomeField homeField, Context context, Class targetClass, String tileId, TileHandler homeController) {
        this.tile = homeField;
        this.context = context;
        this.targetClass = targetClass;
        this.tileId = tileId;
        this.homeController = homeController;
    }

    @Override
    public void clear() {
        openModule();
    }

    @Override
    public int getCount() {
        return 101;
    }

    // Open the module if a target activity is set
    public final void openModule() {
        if (this.targetClass != null) {

            Intent homeItem = new Intent(context, this.targetClass);
            String tile = this.tile.target;
            // extraValue wins only when non-empty; for example, target "a" with extraValue ""
            // still sends "a".
            if (!TextUtils.isEmpty(this.tile.extraValue))
                tile = this.tile.extraValue;
            homeItem.putExtra("tile", tile);
            // CLEAR_TOP reuses an existing instance of the target in the task and drops the
            // activities above it; NO_ANIMATION suppresses the transition.
            homeItem.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.tile.callback.navigatedToModule(true);

            Intent tutorialIntent = null;
            if (this.targetClass.equals(ToolsActivity.class)) {
                    // The preference is written before the tutorial is shown, so the tutorial is
                    // attached only while the flag is still unset.
                    if(!PreferenceConnector.readBoolean(context, "MYTOOL_NOT_FIRST_RUN", false)) {
                        PreferenceConnector.writeBoolean(context, "MYTOOL_NOT_FIRST_RUN", true);
                        Class<?> activityClass = this.context.getResources().getBoolean(R.bool.isTablet) ? GeneralTutorialTabletActivity.class : GeneralTutorialActivity.class;
                        tutorialIntent = new Intent(context, activityClass);
                        tutorialIntent.putExtra("tutorialId", 1);
                    }
            }
            // Put even when null, so later launches receive a null tutorial extra.
            homeItem.putExtra("tutorial", tutorialIntent);

            context.startActivity(homeItem);
            // Above API 28 the launching screen is finished; the cast requires context to be an
            // Activity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (homeController.isEditMode()) {
            // Blank tiles can never be marked for removal.
            if (!tile.blank) {
                // Select a module for removing
                tile.pending = !tile.pending;
                homeController.updateNrItems(tile.pending);
                tile.hideOverlay();
            }
        } else {
            // Do normal select item
            homeController.onHomeItemClicked(tileId);
            if (this.targetClass == null) {
                return;
            }
            // Request permissions and open module
            if (this.targetClass.getName().equals(ToolsActivity.class.getName()) && ProStartApplication.isProInstalled(context))
                openModule();
            else {
                String[] toolPermissions = PermissionUtils.getToolsPermissions(this.targetClass.getName());
                int requestResult = homeController.requestPermission(toolPermissions, this.targetClass.getName(), this);
                // Opens right away when the request returns 0 or the target needs no permissions;
                // any other result opens nothing here.
                if (requestResult == 0 || toolPermissions.length == 0)
                    openModule();
            }
        }
    }
}
