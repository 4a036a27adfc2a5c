package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Passes the given instance unchanged to the GeneratedMessageLite.Builder constructor.
 */
public final class IntListSettingsBuilder2 extends GeneratedMessageLite.Builder {
    public IntListSettingsBuilder2(GeneratedMessageLite instance) {
        super(instance);
    }
}
