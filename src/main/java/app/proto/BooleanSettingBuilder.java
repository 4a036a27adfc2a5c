package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Returned by BooleanSetting.a for method 5, seeded with its default instance.
 */
public final class BooleanSettingBuilder extends GeneratedMessageLite.Builder {
    public BooleanSettingBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
