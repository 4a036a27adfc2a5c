/*
 * Creates one notify-based GATT task for the tool's STP channel and routes its responses through a
 * parser that accumulates them into a device builder. Each built device is emitted on the
 * endpoint's subject.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.ToolsGattEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GetDeviceBatterySocEndpoint extends ToolsGattEndpoint< ToolDevice >
{
    public GetDeviceBatterySocEndpoint( ToolDevice device )
    {
        mDevice = device;
        init();
    }

    public static Func1< byte[], Boolean > getPredicate()
    {
        // Accepts a frame only when its command type qualifies as MESSAGE_TOOL_INFO.
        return bytes -> ( StpCommandType.qualifyCommand( bytes ) == StpCommandType.MESSAGE_TOOL_INFO );
    }

    @Override
    public List< GattTask > produceTasks()
    {
        Attribute service = getService();
        Attribute characteristic = getCharacteristic();

        CallbackGattTask gattTask = new NotifyFrameCallbackGattTask( 0, getPredicate(), service, characteristic, getDescriptorValue() );
        // The parser is subscribed to the task's response observable before the task is returned,
        // so responses that arrive later reach the subject as built devices.
        new ToolsReadDeviceStpParser( mDevice, 3 ).transformDataObservableWithScan( gattTask.getResponseObservable() )
            .map( Device.Builder::build )
            .subscribe( subject );

        // Capacity one matches the single task this endpoint produces.
        ArrayList< GattTask > list = new ArrayList<>( 1 );
        list.add( gattTask );
        return list;
    }
}
