// Stand-in for a real floodlight, the Peer of a StandInBleDevice: its Light Control service with
// the status, timer, PIN, battery, access-token and factory-reset characteristics, answering the
// frames the SDK's floodlight coders write and read. It keeps its state (light on and brightness,
// PIN, timer, the access tokens it granted and whether this connection presented one); a write
// with a wrong PIN is refused with error 1, a write before the app is authorized with error 15.
package devices;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInFloodlight implements StandInBleDevice.Peer {

    private static final UUID STATUS = FloodlightDeviceProfile.CHARACTERISTICS_STATUS.uuid;
    private static final UUID TIMER = FloodlightDeviceProfile.CHARACTERISTICS_TIMER.uuid;
    private static final UUID PINS = FloodlightDeviceProfile.CHARACTERISTICS_SET_OF_PINS.uuid;
    private static final UUID BATTERY = FloodlightDeviceProfile.CHARACTERISTICS_BATTERY_INFORMATION.uuid;
    private static final UUID TOKEN = FloodlightDeviceProfile.CHARACTERISTICS_ACCESS_TOKEN.uuid;
    private static final UUID RESET = FloodlightDeviceProfile.CHARACTERISTICS_FACTORY_RESET.uuid;
    private static final UUID ADVERTISED = UUID.fromString("30304c0d-511c-4e43-b701-09da37455430");
    private static final int WRONG_PIN = 1;
    private static final int NOT_AUTHORIZED = 15;

    private final byte[] mac;
    public boolean on;
    public int brightness;
    public int pin;
    public int battery = 90;
    /** Delay hours, delay minutes, duration hours, duration minutes, action after the delay. */
    public final int[] timer = new int[5];
    public final Set<Integer> tokens = new HashSet<>();
    /** Whether this connection presented a granted token. */
    public boolean authorized;

    /** mac: the floodlight's own address, which it also advertises. */
    public StandInFloodlight(String mac) {
        this.mac = new byte[6];
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) this.mac[5 - i] = (byte) Integer.parseInt(parts[i], 16);
    }

    @Override
    public Map<UUID, List<UUID>> services() {
        return Map.of(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL.uuid, Arrays.asList(STATUS, TIMER, PINS, BATTERY, TOKEN, RESET));
    }

    /** Manufacturer data first (MAC at bytes 5-10, PIN flag in byte 11), then the 128-bit service UUID. */
    @Override
    public byte[] advertisement() {
        byte[] record = new byte[31];
        record[0] = 12;
        record[1] = (byte) 0xFF;
        System.arraycopy(mac, 0, record, 5, 6);
        record[11] = (byte) (pin == 0 ? FloodlightDeviceProfile.MASK_PIN : 0);
        record[13] = 17;
        record[14] = 0x07;
        for (int i = 0; i < 8; i++) {
            record[15 + i] = (byte) (ADVERTISED.getLeastSignificantBits() >>> (8 * i));
            record[23 + i] = (byte) (ADVERTISED.getMostSignificantBits() >>> (8 * i));
        }
        return record;
    }

    @Override
    public void connected() {
        authorized = false;
    }

    @Override
    public byte[] read(UUID c) {
        if (c.equals(STATUS)) return status(pin, 0);
        if (c.equals(TIMER)) return timer(pin, 0);
        if (c.equals(PINS)) return new byte[]{(byte) (pin >> 8), (byte) pin, (byte) (pin >> 8), (byte) pin, 0};
        if (c.equals(BATTERY)) return new byte[]{(byte) battery, 0};
        return null;
    }

    @Override
    public void write(StandInBleDevice device, UUID c, byte[] v) {
        if (c.equals(TOKEN)) {
            int token = ((v[0] & 0xFF) << 24) | ((v[1] & 0xFF) << 16) | ((v[2] & 0xFF) << 8) | (v[3] & 0xFF);
            int given = word(v[5], v[6]);
            int error = pin != 0 && given != pin ? WRONG_PIN : 0;
            if (error == 0 && v[4] == 1) {
                tokens.add(token);
            } else if (error == 0 && !tokens.contains(token)) {
                error = NOT_AUTHORIZED;
            }
            authorized = error == 0;
            device.notify(TOKEN, new byte[]{v[0], v[1], v[2], v[3], v[4], (byte) given, (byte) (given >> 8), (byte) error});
            return;
        }
        if (c.equals(PINS)) {
            int current = word(v[0], v[1]), next = word(v[2], v[3]);
            int error = !authorized ? NOT_AUTHORIZED : pin != 0 && current != pin ? WRONG_PIN : 0;
            if (error == 0) pin = next;
            device.notify(PINS, new byte[]{(byte) (pin >> 8), (byte) pin, (byte) (pin >> 8), (byte) pin, (byte) error});
            return;
        }
        int given = c.equals(STATUS) ? word(v[2], v[3]) : c.equals(TIMER) ? word(v[5], v[6]) : word(v[0], v[1]);
        int error = !authorized ? NOT_AUTHORIZED : pin != 0 && given != pin ? WRONG_PIN : 0;
        if (c.equals(STATUS)) {
            if (error == 0) {
                on = v[0] != 0;
                brightness = v[1] & 0xFF;
            }
            device.notify(STATUS, status(given, error));
        } else if (c.equals(TIMER)) {
            if (error == 0) {
                for (int i = 0; i < 5; i++) timer[i] = v[i] & 0xFF;
            }
            device.notify(TIMER, timer(given, error));
        } else if (c.equals(RESET)) {
            if (error == 0) {
                on = false;
                brightness = 0;
                pin = 0;
                Arrays.fill(timer, 0);
                tokens.clear();
                authorized = false;
            }
            device.notify(RESET, new byte[]{(byte) (given >> 8), (byte) given, (byte) error});
        }
    }

    /** Status frame: on flag, brightness, PIN (high byte first), error. */
    private byte[] status(int givenPin, int error) {
        return new byte[]{(byte) (on ? 1 : 0), (byte) brightness, (byte) (givenPin >> 8), (byte) givenPin, (byte) error};
    }

    /** Timer frame: the five timer bytes, PIN (low byte first), error. */
    private byte[] timer(int givenPin, int error) {
        return new byte[]{(byte) timer[0], (byte) timer[1], (byte) timer[2], (byte) timer[3], (byte) timer[4],
                (byte) givenPin, (byte) (givenPin >> 8), (byte) error};
    }

    private static int word(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}
