/*
 * Builder that Mode's new-builder case creates around Mode.defaultInstance; its one setter writes
 * mode.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

public final class ModeBuilder extends MessageBuilder {
  public ModeBuilder(GeneratedMessageLite instance) {
    super(instance);
  }

    public final void setMode(int value) {
        copyOnWrite();
        Mode message = (Mode) instance;
        // Any int is stored and flagged present here; only parsing filters the value.
        message.bitField |= 1;
        message.mode = value;
    }
}
