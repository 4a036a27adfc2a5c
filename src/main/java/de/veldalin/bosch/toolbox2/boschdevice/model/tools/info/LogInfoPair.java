package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

import java.util.Objects;

/**
 * Log InfoPair.
 */
public class LogInfoPair {
    /**
     * Low Counter value.
     */
    private final int counterLow;
    /**
     * High Counter value.
     */
    private final int counterHigh;

    /**
     * Constructor for LogInfoPair.
     *
     * @param counterLow  Low counter value to set.
     * @param counterHigh High counter value to set.
     */
    public LogInfoPair(int counterLow, int counterHigh) {
        // In the cut-off and derating events, low feeds the odd-numbered reasons and high the
        // even-numbered ones.
        this.counterLow = counterLow;
        this.counterHigh = counterHigh;
    }

    /**
     * Equal only when both counters match; swapped counters make a different pair.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogInfoPair infoPair = (LogInfoPair) o;
        return counterLow == infoPair.counterLow
                && counterHigh == infoPair.counterHigh;
    }

    /**
     * Getter for value counterHigh.
     *
     * @return Value of counterHigh.
     */
    public int getCounterHigh() {
        return counterHigh;
    }

    /**
     * Getter for value counterLow.
     *
     * @return Value of counterLow.
     */
    public int getCounterLow() {
        return counterLow;
    }

    /**
     * Uses the same two fields as equals, keeping the hash consistent with it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(counterLow, counterHigh);
    }

    @Override
    public String toString() {
        return "LogInfoPair{" +
                "counterLow=" + counterLow +
                ", counterHigh=" + counterHigh +
                '}';
    }
}
