package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Returned by ExportSettings.a for method 5, seeded with its default instance.
 */
public final class ExportSettingsBuilder extends GeneratedMessageLite.Builder {
    public ExportSettingsBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
