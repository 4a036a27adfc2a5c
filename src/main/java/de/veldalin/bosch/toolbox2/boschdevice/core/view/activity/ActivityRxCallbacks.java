/*
 * Adapts one activity to three callback shapes. As a list mapper it filters read alerts, as a
 * result callback it handles a permissions Map, and as a pair action it handles FOTA packets, each
 * through a static ViewBaseActivity helper.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

import android.util.Pair;

import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import rx.functions.Action1;
import rx.functions.Func1;

public final class ActivityRxCallbacks implements Func1<List, Object>, ResultCallback, Action1<Pair> {

    private final ViewBaseActivity activity;

    public ActivityRxCallbacks(ViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call(List alertDataModels) {
        return ViewBaseActivity.filterOutReadAlerts(activity, alertDataModels);
    }

    @Override
    public void onResult(Object result) {
        ViewBaseActivity.onPermissionsResult(activity, (Map) result);
    }

    @Override
    public void call(Pair packetPair) {
        ViewBaseActivity.onFotaPacket(activity, packetPair);
    }
}
