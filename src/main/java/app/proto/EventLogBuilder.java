/*
 * Builds EventLog messages and adds nothing beyond its MessageBuilder constructor.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;


public final class EventLogBuilder extends MessageBuilder {
   public EventLogBuilder(GeneratedMessageLite generatedMessage) {
      super(generatedMessage);
   }
}
