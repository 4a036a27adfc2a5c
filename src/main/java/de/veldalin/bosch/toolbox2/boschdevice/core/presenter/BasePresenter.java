/*
 * Base presenter that binds to a view of type T, reacts to view lifecycle changes and offers
 * shared actions: submitting repair prefill data, disconnecting Bluetooth devices and mapping
 * permission errors. The view drives it through updateViewStateChanging, which tracks the resumed
 * flag and calls overridable hooks. One Rx subscription field holds the in-flight repair request,
 * and it is cancelled on completion, on error or on destroy. When no view is attached, mView
 * points to the object NullObject produces for viewType rather than to null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.presenter;

import okhttp3.ResponseBody;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.backend.RepairService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.NullObject;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothConnectNotGrantedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.BluetoothScanNotGrantedException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.LocationNotGrantedException;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolRepairView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

abstract public class BasePresenter<T extends View> implements Presenter {

    /**
     * Only the repair submission assigns this. It is cleared after unsubscribing, so a later
     * cancel finds nothing to do.
     */
    private Subscription subscription;
    /**
     * Built once from viewType in the constructor. setView(null) and STATE_DESTROYED put it back
     * into mView instead of null.
     */
    private final T mNullView;
    /**
     * Set to true on STATE_STARTED and to false on STATE_STOPPED in updateViewStateChanging, and
     * read through isResumed.
     */
    private boolean mIsResumed;
    public T mView;

    public BasePresenter(Class<T> viewType) {
        mNullView = NullObject.produceNullObject(viewType);
        mView = mNullView;
    }

    /**
     * Used by the repair subscriber's callbacks to cancel the enclosing presenter's subscription.
     */
    public static void cancelSubscriptionOf(BasePresenter presenter) {
        presenter.cancelSubscription();
    }

    /**
     * Does nothing when there is no subscription or it has already ended, so calling it after
     * completion and again from onDestroy is harmless.
     */
    private void cancelSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Builds {"prefillToolDetails": [tool]} with exactly one tool object. Each of productID,
     * serialNo and productName is added only when non-empty, so name Drill, id 123 and an empty
     * serial give a tool object holding only productID and productName. If all three are empty,
     * the array holds one empty object. Returns null after logging a JSONException.
     */
    public JSONObject prepareJsonForRepair(String argProductName,
                                               String argProductId, String argSerialNo) {
        try {
            JSONObject prefillObj = new JSONObject();
            if (!TextUtils.isEmpty(argProductId)) {
                prefillObj.put("productID", argProductId);
            }
            if (!TextUtils.isEmpty(argSerialNo)) {
                prefillObj.put("serialNo", argSerialNo);
            }
            if (!TextUtils.isEmpty(argProductName)) {
                prefillObj.put("productName", argProductName);
            }
            JSONArray toolsArr = new JSONArray();
            toolsArr.put(prefillObj);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefillToolDetails", toolsArr);
            return jsonObject;
        } catch (JSONException e) {
            Timber.d("*** Error Preparing Json: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Null data skips the network and opens the repair form with null. Otherwise the POST runs on
     * the io scheduler and results arrive on the main thread. Loading stays visible until
     * completion or error, and the response body text is passed to showRepairForm.
     */
    public void submitToolDataForRepair(JSONObject jsonPostData, String apiKey) {
        if (jsonPostData == null) {
            ((ToolRepairView) mView).showRepairForm(null);
            return;
        }

        RepairService repairService = new RepairService(apiKey);
        mView.showLoading(true);
        // Stored so that onDestroy can cancel the request if the view goes away before the
        // response.
        subscription = repairService.submitToolData(jsonPostData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        mView.showLoading(false);
                        cancelSubscriptionOf(BasePresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showLoading(false);
                        // Checked because mView is typed T, which need not be a ToolRepairView.
                        if (mView instanceof ToolRepairView) {
                            ((ToolRepairView) mView).showRepairForm(null);
                        }
                        cancelSubscriptionOf(BasePresenter.this);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // An IOException while reading the response is logged, and the form is
                        // shown with null, the same as on failure.
                        try {
                            if (mView instanceof ToolRepairView) {
                                ((ToolRepairView) mView).showRepairForm(responseBody.string());
                            }
                        } catch (IOException e) {
                            Timber.d("*** Error Repair UID: %s", e.getMessage());
                            if (mView instanceof ToolRepairView) {
                                ((ToolRepairView) mView).showRepairForm(null);
                            }
                        }
                    }
                });
    }

    /**
     * Disconnects floodlights first. When that stream completes or fails, it moves on to tools, so
     * the tool disconnect runs whichever way the floodlight step ends.
     */
    public void forceDisconnectAllConnectedFloodlights() {
        FloodlightAPI.disconnectFromAllConnectedDevices()
                .subscribe(new Subscriber<ConnectionState>() {
                    @Override
                    public void onCompleted() {
                        forceDisconnectAllConnectedTools();
                    }

                    @Override
                    public void onError(Throwable e) {
                        forceDisconnectAllConnectedTools();
                    }

                    @Override
                    public void onNext(ConnectionState connectionState) {
                        // NOOP
                    }
                });
    }

    /**
     * Subscribes only to start the disconnect. Emitted states, completion and errors are all
     * ignored.
     */
    public void forceDisconnectAllConnectedTools() {
        ToolsAPI.disconnectFromAllConnectedDevices().subscribe(new Subscriber<ConnectionState>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ConnectionState connectionState) {

            }
        });
    }

    /**
     * Shows ERROR_PERMISSION_NOT_GRANTED_FOR_SCANNING and returns true for the Bluetooth scan,
     * Bluetooth connect and location permission exceptions. Any other error, including null,
     * returns false so that the caller handles it.
     */
    public boolean handleError(Throwable error) {
        if (error instanceof BluetoothScanNotGrantedException
                || error instanceof BluetoothConnectNotGrantedException
                || error instanceof LocationNotGrantedException
                ) {
            mView.showError(View.ERROR_PERMISSION_NOT_GRANTED_FOR_SCANNING);
            return true;
        }
        return false;
    }

    public boolean isResumed() {
        return mIsResumed;
    }

    /**
     * Only disabling starts the disconnect chain. Enabling does nothing here.
     */
    public void onBleStateChanged(boolean enabled) {
        if (!enabled) {
            // force floodlights disconnect
            forceDisconnectAllConnectedFloodlights();
        }
    }

    public void onCreated() {
        // empty by default, subclasses may override
    }

    public void onStarted(boolean isResumed) {
        // empty by default, subclasses may override
    }

    public void onStopped() {
        // empty by default, subclasses may override
    }

    /**
     * Subclasses that override this should keep the cancel so that a pending repair request does
     * not outlive the view.
     */
    public void onDestroy() {
        cancelSubscription();
    }

    /**
     * Passing null reattaches the fallback view.
     */
    public void setView(T view) {
        mView = view != null ? view : mNullView;
    }

    /**
     * Maps a state change to the hooks. STARTED sets the resumed flag and passes true to onStarted
     * only when coming from STOPPED: STOPPED (20) to STARTED (10) gives true, and CREATED (0) to
     * STARTED gives false. Unknown states are ignored.
     */
    @Override
    public void updateViewStateChanging(int previousState, int newState) {
        switch (newState) {
            case View.STATE_CREATED:
                onCreated();
                break;
            case View.STATE_STARTED:
                mIsResumed = true;
                onStarted(previousState == View.STATE_STOPPED);
                break;
            case View.STATE_STOPPED:
                mIsResumed = false;
                onStopped();
                break;
            case View.STATE_DESTROYED:
                onDestroy();
                // Reset after onDestroy, so cleanup in an overriding onDestroy still sees the real
                // view.
                mView = mNullView;
                break;
        }
    }
}
