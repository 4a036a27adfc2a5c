package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Decodes a production date into epoch milliseconds, where 0 means no date is stored. The payload
 * layout depends on which command type is bound.
 */
public class ProductionDateCoder extends ToolDataCoder<Long> {
    public ProductionDateCoder(CommandType commandType) {
        super(commandType);
    }

    @Override
    public Long decode(byte[] data) {
        byte[] rawData = readPayloadData(data);
        Calendar calendar = Calendar.getInstance();

        if (commandType == CommandType.PRODUCTION_DATE) {
            int value = ToolDataCoder.parseInt(rawData);
            // Zero means no date and is returned before any logging or calendar work.
            if (value == 0) {
                return (long) value;
            }

            Timber.w("DECODE : %s", ToolDataCoder.bytesToString(data, -1));

            // The value packs year and month as decimal YYYYMM. For example, 201903 gives year
            // 2019 and month index 2, which is March.
            int year = value / 100;
            // The month values are between 0 and 11, so we need to
            // subtract 1 to stay in those bounds.
            int month = (value % 100) - 1;

            // This sets day 1 at midnight in the device's default time zone.
            calendar.set(year, month, 1, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } else {
            // The Production Year and Production Month need to be read from
            // two different locations, so I take them here seperately.
            int yearInt = ToolDataCoder.parseInt(Arrays.copyOfRange(rawData, 0, 2));
            int month = ToolDataCoder.parseInt(Arrays.copyOfRange(rawData, 2, 3));

            // Year and month both zero mean no date is stored.
            if (yearInt == 0 && month == 0) {
                return (long) yearInt;
            }

            // Year and month are set with day 1, so the time fields keep the values of the
            // current moment.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, yearInt);
            // The month values are between [0,11] so we need to subtract 1.
            calendar.set(Calendar.MONTH, month - 1);

            Timber.w("DECODE : %s", ToolDataCoder.bytesToString(data, -1));

            return calendar.getTimeInMillis();
        }
    }

    @Override
    public byte[] encode(Long value) {
        if (value != null) {
            throw new IllegalStateException("ProductionDateCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
