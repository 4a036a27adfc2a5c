package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Returned by IntListSettings.a for method 5, seeded with its default instance.
 */
public final class IntListSettingsBuilder extends GeneratedMessageLite.Builder {
    public IntListSettingsBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
