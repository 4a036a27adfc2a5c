/*
 * Builder that Label's new-builder case creates around Label.defaultInstance; it adds nothing to
 * MessageBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class LabelBuilder extends MessageBuilder {
  public LabelBuilder(GeneratedMessageLite instance) {
    super(instance);
  }
}
