/*
 * Builder that Settings3's new-builder case creates around Settings3.defaultInstance; it adds
 * nothing to MessageBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class SettingsBuilder extends MessageBuilder {
  public SettingsBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
