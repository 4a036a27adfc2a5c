/*
 * Runs one of two follow-up steps of a report export, chosen by kind: kind 0 shows the
 * export-to-gallery alert, and any other value finishes the export activity. Both steps reach the
 * activity through the bridge and return null.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import java.util.concurrent.Callable;

import rapport.ConfirmClickListener;

import dialogs.DialogUtils;

import de.veldalin.bosch.toolbox2.R;

public final class TabletExportCallback implements Callable<Object> {
    public final int kind;

    public final ReportExportBridge bridge;

    public TabletExportCallback(ReportExportBridge bridge, int kind) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return onV1(bridge);
            default:
                return onV2(bridge);
        }
    }

    /**
     * Shows nothing while the activity is paused, since its resumed flag is false between onPause
     * and onResume.
     */
    static Object onV1(ReportExportBridge bridge) {

        TabletExportDataActivity activity = bridge.activity;
        if (activity.resumed) {
            ConfirmClickListener listener = new ConfirmClickListener(25, bridge);

            DialogUtils.showAlert(activity, activity.getString(R.string.alert_export_to_gallery), 0, listener, null, "export_done");
        }

        return null;
    }

    static Object onV2(ReportExportBridge bridge) {

        bridge.activity.finish();

        return null;
    }

}
