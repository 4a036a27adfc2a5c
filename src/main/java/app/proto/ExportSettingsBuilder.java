/*
 * Builder for ExportSettings, created from its default instance and handed to MessageBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class ExportSettingsBuilder extends MessageBuilder {
    public ExportSettingsBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
