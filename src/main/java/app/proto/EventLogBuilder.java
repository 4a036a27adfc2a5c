package app.proto;

import protolite.GeneratedMessage;
import protolite.MessageBuilder;

public final class EventLogBuilder extends MessageBuilder {
   /**
    * Builder for EventLog; case 5 of EventLog.dynamicMethod creates it from the default instance.
    */
   public EventLogBuilder(GeneratedMessage generatedMessage) {
      super(generatedMessage);
   }
}
