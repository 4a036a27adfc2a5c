/*
 * Requests a tool's data log. Each wanted info type is mapped to a virtual address, and the
 * addresses are packed into set-frames, one or two per frame depending on the MTU. A notification
 * task, listed before those writes, feeds data-log frames to a parser whose ToolInfo is tagged
 * with the device's ids and pushed into subject. The wait grows by 2400 ms per frame. On timeout
 * or any other error, the endpoint's tasks are cleared from the gate service and whatever the
 * parser built so far is emitted, if anything.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import com.google.protobuf.Internal;

import app.proto.IntListSettings;
import app.proto.IntListSettingsBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolDataLogCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceLogStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoVirtualAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * {@brief Endpoint that reads and parses the tool's data log}
 *
 */
public class GetDeviceLogDataStpEndpoint extends ToolsGattEndpoint<ToolInfo> {

    /**
     * Empty means read every info type of the device's tool type.
     */
    private final List<InfoType> infoTypesToRead;
    /**
     * MTU in bytes; above 23, two addresses share a frame.
     */
    private final int supportedMtu;
    /**
     * Used only on error, to clear this endpoint's tasks.
     */
    private final GattGateService gattGateService;

    public GetDeviceLogDataStpEndpoint(final ToolDevice toolDevice, final List<InfoType> infoTypes, final int mtuSize, GattGateService service) {
        super();
        mDevice = toolDevice;
        supportedMtu = mtuSize;
        gattGateService = service;
        infoTypesToRead = infoTypes;
        init();
    }

    public GetDeviceLogDataStpEndpoint(final ToolDevice toolDevice, final int mtuSize, GattGateService service) {
        super();
        mDevice = toolDevice;
        supportedMtu = mtuSize;
        gattGateService = service;
        infoTypesToRead = new ArrayList<>();
        init();
    }

    /**
     * Builds the builder's current message into one set-frame task; the caller then replaces the
     * builder.
     */
    private WriteSetFrameGattTask<IntListSettings> createTask(final IntListSettingsBuilder theBuilder, final Attribute theService, final Attribute theCharacteristic) {
        return new WriteSetFrameGattTask<>(new ToolDataLogCoder(1, 0), (IntListSettings) theBuilder.build(),// pass build object to coder
                theService, theCharacteristic);
    }

    /**
     * Returns a new list of the tool type's info types when none were given, otherwise the
     * caller's own list.
     */
    private List<InfoType> getInfoTypesToRead() {
        if (infoTypesToRead.isEmpty()) {
            final List<InfoType> types = new ArrayList<>(15);
            types.addAll(mDevice.toolType.getInfoTypes());
            return types;
        } else {
            return infoTypesToRead;
        }
    }



    private static Boolean isDataLogCommand(final byte[] value) {
        return StpCommandType.qualifyCommand(value) == StpCommandType.MESSAGE_TOOL_DATA_LOG;
    }


    public static Func1<byte[], Boolean> getPredicate() {
        return bytes -> isDataLogCommand(bytes);
    }

    @Override
    public List<GattTask> produceTasks() {
        final Attribute service = getService();
        final Attribute characteristic = getCharacteristic();

        final List<InfoType> typesToRead = getInfoTypesToRead();

        // create set frames requesting the virtual addresses of the info types
        final List<GattTask> gattTasks = new ArrayList<>();
        // 23 bytes is the default BLE ATT MTU, which this code treats as room for one address per
        // frame.
        final boolean canTransmitLargerPayload = (supportedMtu > 23); // meaning we can send two addresses per frame

        int numberOfValues = 0;
        final List<Integer> usedAddresses = new ArrayList<>();
        IntListSettingsBuilder blockBuilder = (IntListSettingsBuilder) IntListSettings.DEFAULT_INSTANCE.newBuilderForType();


        // build a message with new block
        for (int x=0;x<typesToRead.size(); x++) {
            final InfoType infoType= typesToRead.get(x);
            final int keyAddress = InfoVirtualAddress.getVirtualAddressForInfoType(infoType);// be sure its a valid info
            // Types with no virtual address (-1) and addresses already requested are skipped, so
            // two types sharing an address request it once.
            if (keyAddress != -1 && !usedAddresses.contains(keyAddress)) {
                numberOfValues++;
                blockBuilder.copyOnWrite();
                final IntListSettings settings = (IntListSettings) blockBuilder.instance;
                final Internal.IntList addresses = settings.firstList_;
                // the address list has to be copied before it can be changed
                if (!addresses.isModifiable()) {
                    // A read-only list is replaced by a modifiable copy with 10 slots when empty,
                    // otherwise twice its size.
                    settings.firstList_ = addresses.mutableCopyWithCapacity(addresses.size() == 0 ? 10 : addresses.size() * 2);
                }
                settings.firstList_.addInt(keyAddress);
                usedAddresses.add(keyAddress);
            }

            // one frame per type on a small MTU or a single type,
            // otherwise a frame for every two addresses or at the end
            if (numberOfValues > 0 && (!canTransmitLargerPayload || (typesToRead.size() == 1) || (numberOfValues == 2 || numberOfValues == 1 && x == (typesToRead.size() - 1)))) {
                // Example with MTU 185 and three types at addresses 10, 11 and 12: x=0 holds 10,
                // x=1 reaches two values and sends [10, 11], and x=2 is last with one value and
                // sends [12]. A skipped last type still flushes a pending address, and because a
                // large MTU flushes at two, nothing is left over after the loop.
                gattTasks.add(createTask(blockBuilder, service, characteristic));
                // Without a new builder, the next frame would repeat the addresses just sent.
                blockBuilder = (IntListSettingsBuilder) IntListSettings.DEFAULT_INSTANCE.newBuilderForType(); // reset builder
                numberOfValues = 0;
            }
        }


        int timeoutPerCommand = 2 * 1200; // in milliseconds
        // Example: three frames give 3 × 2400 = 7200 ms; with no valid address there are no writes
        // and the timeout is 0 ms.
        int timeoutToUse = timeoutPerCommand * gattTasks.size();

        // notification/response first, then command
        final CallbackGattTask getDataTask = new NotifyFrameCallbackGattTask(gattTasks.size(), getPredicate(), service, characteristic, getDescriptorValue());
        final GattRequestParser<ToolInfo.Builder> parser = new ToolsReadDeviceLogStpParser();
        // parser is created as a ToolsReadDeviceLogStpParser above, which the cast in the error
        // handler relies on.
        parser.transformDataObservable(getDataTask.getResponseObservable())
                .map(toolInfo -> buildToolInfo(toolInfo)) // completes the tool info with the device ids
                .timeout(timeoutToUse, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(throwable -> onLogParseError((ToolsReadDeviceLogStpParser) parser, throwable)) // clears all tasks, and returns any data it got, which may be zero
                .subscribe(subject);


        final List<GattTask> gattTaskList = new ArrayList<>(1 + gattTasks.size());
        gattTaskList.add(getDataTask);
        gattTaskList.addAll(gattTasks);
        return gattTaskList;
    }

    /**
     * Removes this endpoint's tasks from the gate service, then emits the partial ToolInfo if the
     * parser built a non-empty one, or completes empty.
     */
    private Observable onLogParseError(ToolsReadDeviceLogStpParser parser, Throwable throwable) {
        gattGateService.clearTasks(getTasks());

        final ToolInfo.Builder builder = parser.getConstructedBuilder();
        if (builder != null && !builder.isEmpty()) {
            final ToolInfo info = buildToolInfo(builder);
            return Observable.just(info);
        }
        return Observable.empty();
    }

    /**
     * Sets the device's unique id and id on the builder, then builds it; used for normal results
     * and for partial ones after an error.
     */
    public ToolInfo buildToolInfo(final ToolInfo.Builder builder) {
        builder.setToolUniqueId(mDevice.toolUniqueId);
        builder.setDeviceId(mDevice.id);
        return builder.build();
    }
}
