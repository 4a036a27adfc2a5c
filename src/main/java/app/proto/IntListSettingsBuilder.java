/*
 * Builder for IntListSettings, created from its default instance and handed to MessageBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class IntListSettingsBuilder extends MessageBuilder {
    public IntListSettingsBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
