/*
 * Builder for BooleanSetting, created from its default instance and handed to MessageBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class BooleanSettingBuilder extends MessageBuilder {
    public BooleanSettingBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
