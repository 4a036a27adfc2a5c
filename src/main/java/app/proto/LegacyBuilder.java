package app.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder that passes the given default instance to GeneratedMessageLite.Builder and declares nothing else.
 */
public final class LegacyBuilder extends GeneratedMessageLite.Builder {
    public LegacyBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
