/*
 * Immutable pair of a laser on/off flag and an afterglow duration, built through the nested
 * LaserControlBuilder. setFrom copies an existing instance into a builder through the static read
 * methods, so one field can be changed and the rest kept.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

public class LaserControlSetting {

    private final boolean isLaserEnabled;
    private final int afterglowDuration;

    /**
     * Private, so builder().build() is the only way to create an instance.
     */
    private LaserControlSetting(LaserControlSetting.LaserControlBuilder builder)
    {
        this.isLaserEnabled = builder.isLaserEnabled;
        this.afterglowDuration = builder.afterglowDuration;
    }

    /**
     * Unset fields build as false and 0.
     */
    public static class LaserControlBuilder {
        boolean isLaserEnabled;
        int afterglowDuration;

        public LaserControlSetting build() {
            return new LaserControlSetting(this);
        }

        /**
         * Overwrites both builder fields from the given setting; a null setting throws
         * NullPointerException in the static readers.
         */
        public LaserControlSetting.LaserControlBuilder setFrom(LaserControlSetting laserControlSetting) {
            this.isLaserEnabled = LaserControlSetting.readLaserEnabled(laserControlSetting);
            this.afterglowDuration = LaserControlSetting.readAfterglowDuration(laserControlSetting);
            return this;
        }

        public LaserControlSetting.LaserControlBuilder setLaserAfterglowDuration(int afterglowDuration) {
            this.afterglowDuration = afterglowDuration;
            return this;
        }

        public LaserControlSetting.LaserControlBuilder setIsLaserEnabled(boolean isLaserEnabled) {
            this.isLaserEnabled = isLaserEnabled;
            return this;
        }
    }

    public static LaserControlSetting.LaserControlBuilder builder() {
        return new LaserControlSetting.LaserControlBuilder();
    }

    /**
     * Static field readers that back LaserControlBuilder.setFrom.
     */
    public static int readAfterglowDuration(LaserControlSetting object) {
        return object.afterglowDuration;
    }

    public static boolean readLaserEnabled(LaserControlSetting object) {
        return object.isLaserEnabled;
    }

    public int getAfterglowDuration() {
        return afterglowDuration;
    }

    public boolean isLaserEnabled() {
        return isLaserEnabled;
    }

    /**
     * Labels the duration "durationAfterglow", not by its field name.
     */
    @Override
    public String toString() {
        return "LaserControlSetting {" +
                "isLaserEnabled=" + isLaserEnabled +
                ", durationAfterglow=" + afterglowDuration +
                '}';
    }
}
