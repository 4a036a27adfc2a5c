/*
 * Base for the tablet's detail fragments: it binds each fragment to a ConstructionDocumentsTablet
 * host on attach and gives subclasses toolbar helpers that forward to that host. The many click
 * handlers are empty hooks that subclasses override for the buttons they own, and onBackPressed
 * resets the toolbar.
 */
package app.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

public class BaseFragment2 extends Fragment {
    public String title;
    /**
     * Null until onAttach; the toolbar setters skip their call while it is null.
     */
    public ConstructionDocumentsTablet host = null;

    /**
     * The default reports false; subclasses override it to process results passed to them.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onAddPhotoClicked(View v) {
    }

    public void onAddressClicked(View v) {
    }

    /**
     * Declared final so no subclass can skip the host check; any other activity makes attach fail
     * with ClassCastException, so an attached fragment always has a ConstructionDocumentsTablet
     * host.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ConstructionDocumentsTablet)) {
            throw new ClassCastException("Activity should be 'ConstructionDocumentsTablet'  instance");
        }
        this.host = (ConstructionDocumentsTablet) context;
    }

    public void onAudioClicked(View v) {
    }

    public void onAudioDeleteClicked(View v) {
    }

    public void onAudioPlayPauseClicked(View v) {
    }

    /**
     * Clears the detail text and both toolbar icons, using icon id 0 and a null listener, and
     * always reports the back press as handled by returning true.
     */
    public boolean onBackPressed() {
        this.setDetailsText("");
        this.setLeftAction(0, null);
        this.setRightAction(0, null);
        return true;
    }

    public void onCategoryClicked(View v) {
    }

    public void onContactClicked(View v) {
    }

    public void onCustomClicked(View v) {
    }

    public void onDateClicked(View v) {
    }

    public void onDeleteClicked(View v) {
    }

    public void onDismissHintClicked(View v) {
    }

    public void onDoneClicked(View v) {
    }

    public void onEditClicked(View v) {
    }

    public void onEndClicked(View v) {
    }

    public void onExportClicked(View v) {
    }

    public void onGPSFindClicked(View v) {
    }

    public void onHelpClicked(View v) {
    }

    public void onInfoClicked(View v) {
    }

    public void onMailIconClicked(View v) {
    }

    public void onMapIconClicked(View v) {
    }

    public void onMeasureZoomClicked(View v) {
    }

    public void onMeasuringPhotoClicked(View v) {
    }

    public void onNewFieldClicked(View v) {
    }

    public void onNextClicked(View v) {
    }

    public void onParticipantsClicked(View v) {
    }

    public void onPhoneIconClicked(View v) {
    }

    public void onPhotoClicked(View v) {
    }

    public void onPrevClicked(View v) {
    }

    public void onRemoveClicked(View v) {
    }

    public void onStartClicked(View v) {
    }

    public void onVideoClicked(View v) {
    }

    public void onVideoDeleteClicked(View v) {
    }

    public void onZoomClicked(View v) {
    }

    /**
     * Forwards to the host's left menu icon; before attach the call is dropped without effect.
     */
    public final void setLeftAction(int iconResId, View.OnClickListener listener) {
        ConstructionDocumentsTablet activity = this.host;
        if (activity != null) {
            activity.setLeftMenuIcon(iconResId, listener);
        }
    }

    public final void setRightAction(int iconResId, View.OnClickListener listener) {
        ConstructionDocumentsTablet activity = this.host;
        if (activity != null) {
            activity.setRightMenuIcon(iconResId, listener);
        }
    }

    /**
     * Unlike the other helpers this does not check host, so it must only run while attached; it
     * passes this fragment's title to the host's removeFragment.
     */
    public final void applyTitle() {
        this.host.removeFragment(this.title);
    }

    public final void setDetailsText(String title) {
        ConstructionDocumentsTablet activity = this.host;
        if (activity != null) {
            activity.setDetailsText(title);
        }
    }

    public void setupActions() {
    }

    public void onMoreClicked(View v) {
    }

    public void onOptionsClicked(View v) {
    }
}
