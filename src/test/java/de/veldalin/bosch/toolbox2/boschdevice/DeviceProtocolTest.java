/*
 * Exercises low-level pieces of the device layer without a connected device: protobuf parsing and
 * STP framing of a tool status, keeping of unknown enum numbers, parsing of a hand-built BLE
 * advertisement, and posting of a timer notification by the alarm receiver. Each test builds its
 * own input bytes or intents and checks the decoded result, so no test depends on another.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import androidx.test.core.app.ApplicationProvider;

import app.proto.PacketLists;
import app.proto.RawEnumMessage;

import de.veldalin.bosch.toolbox2.NotificationPublisher;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.GenericMessageCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.UuidAdvertisementParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsDeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanRecord18;
import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationScheduler;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceProtocolTest {

    @Test
    public void toolStatusSurvivesAnStpFrameRoundTrip() throws Exception {
        // field 6 packed [1, 2, 300], field 7 as a single value 5
        byte[] payload = {0x32, 0x04, 0x01, 0x02, (byte) 0xAC, 0x02, 0x38, 0x05};
        // The payload is parsed with the message's own parser first, so the round trip below
        // starts from a decoded object rather than from raw bytes.
        PacketLists status = (PacketLists) PacketLists.DEFAULT_INSTANCE.getParserForType().parseFrom(payload);
        assertEquals(Arrays.asList(1, 2, 300), status.firstCodes);
        assertEquals(Arrays.asList(5), status.secondCodes);

        GenericMessageCoder coder = StpCommandType.getCoder(StpCommandType.MESSAGE_TOOL_STATUS, 1, 1);
        // encode wraps the message in an STP frame; qualifyCommand must read the command type back
        // from that frame alone, and decode must then give equal code lists.
        byte[] frame = coder.encode(status);
        assertEquals(StpCommandType.MESSAGE_TOOL_STATUS, StpCommandType.qualifyCommand(frame));
        PacketLists decoded = (PacketLists) coder.decode(frame);
        assertEquals(status.firstCodes, decoded.firstCodes);
        assertEquals(status.secondCodes, decoded.secondCodes);
    }

    @Test
    public void unknownEnumNumberIsKeptAsUnknownField() throws Exception {
        // field 6 = -1 (ten-byte varint): no enum code, so the field stays unset
        byte[] payload = {0x30, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x01};
        RawEnumMessage message = (RawEnumMessage) RawEnumMessage.DEFAULT_INSTANCE.getParserForType().parsePartialFrom(payload);
        assertEquals(0, message.bitField0_);
        // Writing the message back gives the exact input bytes, so the unmatched number was kept
        // as unknown data rather than dropped.
        assertArrayEquals(payload, message.toByteArray());
    }

    @Test
    public void advertisementGivesServiceUuidAndManufacturerData() {
        UUID tools = ToolsDeviceProfile.SERVICE_ADVERTISING.uuid;
        // Three AD structures, each a length byte that counts its type byte and data: flags (1+1+1
        // = 3 bytes), the 128-bit service UUID list (1+1+16 = 18) and manufacturer data (1+1+2+2 =
        // 6), 27 bytes in all.
        byte[] record = new byte[3 + 18 + 6];
        record[0] = 2; record[1] = 0x01; record[2] = 0x06;
        record[3] = 17; record[4] = 0x07;
        long lsb = tools.getLeastSignificantBits(), msb = tools.getMostSignificantBits();
        // The UUID goes in least significant byte first: bytes 5 to 12 take the low 64 bits and
        // bytes 13 to 20 the high 64 bits, one byte shifted out per step.
        for (int i = 0; i < 8; i++) {
            record[5 + i] = (byte) (lsb >>> (8 * i));
            record[13 + i] = (byte) (msb >>> (8 * i));
        }
        // Company identifier 0x1234 is stored low byte first, followed by the two data bytes that
        // getManufacturerSpecificData must return for that identifier.
        record[21] = 5; record[22] = (byte) 0xFF; record[23] = 0x34; record[24] = 0x12; record[25] = 0x2A; record[26] = 0x01;

        assertEquals(tools, UuidAdvertisementParser.getUuidFromScanResponse(record));
        ScanRecord18 scanRecord = ScanRecord18.parseFromBytes(record);
        assertEquals(6, scanRecord.getAdvertiseFlags());
        assertEquals(new ParcelUuid(tools), scanRecord.getServiceUuids().get(0));
        assertArrayEquals(new byte[]{0x2A, 0x01}, scanRecord.getManufacturerSpecificData(0x1234));
    }

    @Test
    public void timerAlarmPostsItsNotificationUnderTheDeviceId() {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification is built for channel timers, so that channel is registered with the
        // manager before the receiver posts it.
        manager.createNotificationChannel(new android.app.NotificationChannel("timers", "timers", NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(context, "timers")
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setContentTitle("Timer").build();
        Intent alarm = new Intent(context, NotificationPublisher.class).setAction("AA:BB:CC:DD:EE:FF")
                .putExtra(NotificationScheduler.NOTIFICATION, notification);

        // The receiver is called directly with the alarm intent; it posts the notification carried
        // in the extra, with the intent action as tag and NOTIFICATION_ID as id.
        new NotificationPublisher().onReceive(context, alarm);

        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals("AA:BB:CC:DD:EE:FF", manager.getActiveNotifications()[0].getTag());
        assertTrue(manager.getActiveNotifications()[0].getId() == NotificationScheduler.NOTIFICATION_ID);
    }
}
