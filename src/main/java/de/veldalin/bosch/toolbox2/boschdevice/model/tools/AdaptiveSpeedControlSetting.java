/*
 * Holds adaptive speed control values, each paired with a flag telling whether that value was
 * supplied, on top of the mode, application and spindle-motion fields kept by ControlSetting.
 * Instances are made only through Builder and expose no setters: callers set values and flags,
 * then build() hands the builder to the constructor, which copies each field across.
 * builder(Options) returns a builder whose three base fields are already filled from an Options
 * message. setFrom copies an existing setting back into a builder so it can be changed and
 * rebuilt.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import app.adapters.FragmentTransactions;

import app.proto.Options;

import java.io.Serializable;
import java.util.List;

public class AdaptiveSpeedControlSetting extends ControlSetting implements Serializable
{

    /**
     * These four values are serialized with the object, while the four matching flags below are
     * transient.
     */
    private final boolean isSpeedControlEnabled;
    private final int ascReleaseTime;
    private final int ascSensitivity;
    private final List<Integer> ascEnabledPerSpeedLevelList;
    /**
     * Being transient, these flags are skipped by Java serialization, so after deserialization
     * each reads false even though the value it guards comes back intact; code that checks a flag
     * must expect that.
     */
    private final transient boolean isSpeedControlEnabledSet;
    private final transient boolean isAscReleaseTimeSet;
    private final transient boolean isAscSensitivitySet;
    private final transient boolean isAscEnabledPerSpeedLevelListSet;

    /**
     * The int argument is ignored; this public constructor only forwards to the private one, and
     * build() passes 0.
     */
    public AdaptiveSpeedControlSetting(Builder builder, int unused)
    {
        this(builder);
    }

    private AdaptiveSpeedControlSetting(Builder builder)
    {
        // The base fields are copied first, by ControlSetting, from the same builder.
        super(builder);
        this.isSpeedControlEnabled = builder.isSpeedControlEnabled;
        this.ascReleaseTime = builder.ascReleaseTime;
        this.ascSensitivity = builder.ascSensitivity;
        // The list is kept by reference, not copied, so later changes to the list given to the
        // builder show up in every setting built from it.
        this.ascEnabledPerSpeedLevelList = builder.ascEnabledPerSpeedLevelList;
        this.isSpeedControlEnabledSet = builder.isSpeedControlEnabledSet;
        this.isAscReleaseTimeSet = builder.isAscReleaseTimeSet;
        this.isAscSensitivitySet = builder.isAscSensitivitySet;
        this.isAscEnabledPerSpeedLevelListSet = builder.isAscEnabledPerSpeedLevelListSet;
    }

    /**
     * These static read methods return the same fields as the instance getters below, and
     * Builder.setFrom uses them to copy a setting.
     */
    public static List readAscEnabledPerSpeedLevelList(AdaptiveSpeedControlSetting setting)
    {
        return setting.ascEnabledPerSpeedLevelList;
    }

    public static int readAscReleaseTime(AdaptiveSpeedControlSetting setting)
    {
        return setting.ascReleaseTime;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static int readAscSensitivity(AdaptiveSpeedControlSetting setting)
    {
        return setting.ascSensitivity;
    }

    public static boolean readAscEnabledPerSpeedLevelListSet(AdaptiveSpeedControlSetting setting)
    {
        return setting.isAscEnabledPerSpeedLevelListSet;
    }

    public static boolean readAscReleaseTimeSet(AdaptiveSpeedControlSetting setting)
    {
        return setting.isAscReleaseTimeSet;
    }

    public static boolean readAscSensitivitySet(AdaptiveSpeedControlSetting setting)
    {
        return setting.isAscSensitivitySet;
    }

    public static boolean readSpeedControlEnabled(AdaptiveSpeedControlSetting setting)
    {
        return setting.isSpeedControlEnabled;
    }

    public static boolean readSpeedControlEnabledSet(AdaptiveSpeedControlSetting setting)
    {
        return setting.isSpeedControlEnabledSet;
    }

    public List<Integer> getAscEnabledPerSpeedLevelList()
    {
        return ascEnabledPerSpeedLevelList;
    }

    public int getAscReleaseTime()
    {
        return ascReleaseTime;
    }

    public int getAscSensitivity()
    {
        return ascSensitivity;
    }

    public boolean isAscEnabledPerSpeedLevelListSet()
    {
        return isAscEnabledPerSpeedLevelListSet;
    }

    public boolean isAscReleaseTimeSet()
    {
        return isAscReleaseTimeSet;
    }

    public boolean isAscSensitivitySet()
    {
        return isAscSensitivitySet;
    }

    public boolean isSpeedControlEnabled()
    {
        return isSpeedControlEnabled;
    }

    public boolean isSpeedControlEnabledSet()
    {
        return isSpeedControlEnabledSet;
    }

    // A code of 0 falls back to 1 for each of the three settings.
    public static Builder builder(Options options)
    {
        Builder builder = new Builder();
        // Each Options field is turned into a numeric code and then converted back, so a code of 0
        // can be swapped before the conversion; for example a mode code of 0 is passed on as 1,
        // while a code of 3 stays 3.
        int mode = FragmentTransactions.modeOfOperationCode(options.mode);
        ControlSetting.Builder withMode = builder.setModeOfOperation(
                FragmentTransactions.modeOfOperationFromCode(mode == 0 ? 1 : mode));
        int kind = FragmentTransactions.applicationSelectCode(options.kind);
        ControlSetting.Builder withKind = withMode.setApplicationSelect(
                FragmentTransactions.applicationSelectFromCode(kind == 0 ? 1 : kind));
        int priority = FragmentTransactions.spindleMotionCode(options.priority);
        // This is the same test as the two above, written the other way round: a nonzero code is
        // kept and 0 becomes 1.
        withKind.setSpindleMotion(FragmentTransactions.spindleMotionFromCode(priority != 0 ? priority : 1));
        // The builder created above is returned; the results of the chained setters only serve to
        // make the next call.
        return builder;
    }

    /**
     * The fields are package-private so the outer constructor can read them directly; until set,
     * ints are 0, booleans false and the list null.
     */
    public static class Builder extends ControlSetting.Builder<AdaptiveSpeedControlSetting, Builder>
    {

        boolean isSpeedControlEnabled;
        int ascReleaseTime;
        int ascSensitivity;
        List<Integer> ascEnabledPerSpeedLevelList;
        boolean isSpeedControlEnabledSet;
        boolean isAscReleaseTimeSet;
        boolean isAscSensitivitySet;
        boolean isAscEnabledPerSpeedLevelListSet;

        /**
         * Setting a value does not raise its flag; the matching ...Set method must be called as
         * well, or the flag stays false.
         */
        public Builder setAscEnabledPerSpeedLevel(List<Integer> list)
        {
            this.ascEnabledPerSpeedLevelList = list;
            return this;
        }

        public Builder setAscEnabledPerSpeedLevelListSet(boolean fl)
        {
            this.isAscEnabledPerSpeedLevelListSet = fl;
            return this;
        }

        public Builder setAscReleaseTime(int i)
        {
            this.ascReleaseTime = i;
            return this;
        }

        public Builder setAscReleaseTimeSet(boolean fl)
        {
            this.isAscReleaseTimeSet = fl;
            return this;
        }

        public Builder setAscSensitivity(int i)
        {
            this.ascSensitivity = i;
            return this;
        }

        public Builder setAscSensitivitySet(boolean fl)
        {
            this.isAscSensitivitySet = fl;
            return this;
        }

        public Builder setEnabled(boolean fl)
        {
            this.isSpeedControlEnabled = fl;
            return this;
        }

        public Builder setSpeedControlEnabledSet(boolean fl)
        {
            this.isSpeedControlEnabledSet = fl;
            return this;
        }

        @Override
        public AdaptiveSpeedControlSetting build()
        {
            return new AdaptiveSpeedControlSetting(this, 0);
        }

        @Override
        public Builder setFrom(AdaptiveSpeedControlSetting source)
        {
            this.isSpeedControlEnabled = AdaptiveSpeedControlSetting.readSpeedControlEnabled(source);
            this.ascReleaseTime = AdaptiveSpeedControlSetting.readAscReleaseTime(source);
            this.ascSensitivity = AdaptiveSpeedControlSetting.readAscSensitivity(source);
            this.ascEnabledPerSpeedLevelList = AdaptiveSpeedControlSetting.readAscEnabledPerSpeedLevelList(source);
            this.isSpeedControlEnabledSet = AdaptiveSpeedControlSetting.readSpeedControlEnabledSet(source);
            this.isAscReleaseTimeSet = AdaptiveSpeedControlSetting.readAscReleaseTimeSet(source);
            this.isAscSensitivitySet = AdaptiveSpeedControlSetting.readAscSensitivitySet(source);
            this.isAscEnabledPerSpeedLevelListSet = AdaptiveSpeedControlSetting.readAscEnabledPerSpeedLevelListSet(source);
            return super.setFrom(source);
        }
    }
}
