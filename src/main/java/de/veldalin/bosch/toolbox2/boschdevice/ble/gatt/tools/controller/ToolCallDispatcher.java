/*
 * Adapts one RxJava Func1 to several unrelated callers, chosen by kind: kinds 0 to 5 forward
 * target, extra, arg and the input to a static method on a tool controller or floodlight
 * presenter, and every other kind runs a construction-documents export. The two constructors
 * differ only in parameter order and in typing extra as a Device in the first; both fill the same
 * four fields. The export path opens a readable database, exports the project for the incoming
 * task id and emits the result.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data.DatabaseHelper;
import export.ExportCompletion;
import export.ExportResult;
import app.report.ExportJob;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.ConstructionDocumentsExporter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupSettingsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectDevicePresenter;

import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public final class ToolCallDispatcher implements Func1 {
    /**
     * Selects the branch in call, and with it the concrete types that target, extra and input must
     * have.
     */
    public final int kind;
    public final Object target;
    public final Object extra;
    /**
     * Integer passed through to every branch; its meaning depends on kind.
     */
    public final int arg;

    public ToolCallDispatcher(Object target, Device extra, int data, int argType) {
        this.kind = argType;
        this.target = target;
        this.extra = extra;
        this.arg = data;
    }

    public ToolCallDispatcher(int data, int argType, Object target, Object extra) {
        this.kind = argType;
        this.target = target;
        this.arg = data;
        this.extra = extra;
    }

    @Override
    public final Object call(Object input) {
        switch (this.kind) {
            case 0:
                return ToolControllerImpl.checkPin((ToolControllerImpl) this.target, (ToolDevice) this.extra, this.arg, (ToolDevice) input);
            case 1:
                return FloodlightGroupSettingsPresenter.toggleDeviceWithController((FloodlightGroupSettingsPresenter) this.target, (FloodlightDevice) this.extra, this.arg, (FloodlightController) input);
            case 2:
                return FloodlightGroupsPresenter.connectAndApplyLightMode((FloodlightGroupsPresenter) this.target, (FloodlightDevice) this.extra, this.arg, (FloodlightController) input);
            case 3:
                return FloodlightGroupTimerPresenter.turnDeviceWithController((FloodlightGroupTimerPresenter) this.target, (FloodlightDevice) this.extra, this.arg, (FloodlightController) input);
            case 4:
                // Kind 4 swaps roles: extra is a String and the incoming value is the
                // FloodlightDevice.
                return ToolDevicesPresenter.callToggleFloodlightOnOffDim((ToolDevicesPresenter) this.target, this.arg, (String) this.extra, (FloodlightDevice) input);
            case 5:
                // Kind 5 ignores input and reverses the roles of target and extra compared with
                // kinds 1 to 3.
                return ToolSelectDevicePresenter.applyFeatureWhenOpened((FloodlightController) this.extra, (FloodlightDevice) this.target, this.arg);
        }
        ExportJob exportJob = (ExportJob) this.target;
        ExportCompletion completion = (ExportCompletion) this.extra;
        // The upstream value must be a Long task id; arg is passed to the exporter alongside it.
        Long taskId = (Long) input;
        Context context = exportJob.context;
        ArrayList exportData;
        // Try-with-resources closes the database whether the export returns or throws an
        // IOException.
        try (SQLiteDatabase readableDatabase = new DatabaseHelper(context).getReadableDatabase()) {
            exportData = ConstructionDocumentsExporter.exportProject(context, readableDatabase, taskId, this.arg);
        } catch (IOException e) {
            Timber.e("Error generating export file %s", e.getMessage());
            // On failure the completion is not accepted, and subscribers receive the IOException
            // through onError.
            return Observable.error(e);
        }

        ExportResult result = new ExportResult(taskId, exportData);
        // The completion is signalled on the success path, before the Observable is returned.
        completion.accept(null);
        return Observable.just(result);
    }
}
