/*
 * A protobuf-lite message with an int32 count at field 5 and a bool enabled at field 6, present
 * according to bits 1 and 2 of bitField0_. dynamicMethod parses, merges through a visitor, and
 * returns new instances, an ExtraBuilder and a lazily shared parser. getSerializedSize and writeTo
 * emit only the fields whose bits are set, then the unknown fields. Its wire layout matches
 * IntFlagMessage field for field.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class SimpleFlagMessage extends GeneratedMessageLite {
   public static final SimpleFlagMessage DEFAULT_INSTANCE;
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   /**
    * Bit 1 marks count as present and bit 2 marks enabled. A parsed zero still sets its bit and is
    * written back.
    */
   public int bitField0_;
   public int count;
   public boolean enabled;

   static {
      SimpleFlagMessage instance = new SimpleFlagMessage();
      DEFAULT_INSTANCE = instance;
      instance.makeImmutable();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         // Answers with DEFAULT_INSTANCE without looking at the presence bits.
         return DEFAULT_INSTANCE;
      case 1:
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
         SimpleFlagMessage other = (SimpleFlagMessage)arg1;
         // The visitor gets both values and both presence flags. The presence bits are OR-ed
         // together only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
         this.count = visitor.visitInt((this.bitField0_ & 1) == 1, this.count, (other.bitField0_ & 1) == 1, other.count);
         this.enabled = visitor.visitBoolean((this.bitField0_ & 2) == 2, this.enabled, (other.bitField0_ & 2) == 2, other.enabled);
         if(visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
         }

         return this;
      case 2:
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;
         boolean done = false;

         while(!done) {
            try {
               // 40 = (5 << 3) | 0 selects count and 48 = (6 << 3) | 0 selects enabled. 0 means
               // end of input, and anything else is passed to parseUnknownField, whose false
               // result ends the loop.
               int tag = input.readTag();
               if(tag != 0) {
                  if(tag != 40) {
                     if(tag != 48) {
                        if(!this.parseUnknownField(tag, input)) {
                           done = true;
                        }
                     } else {
                        this.bitField0_ |= 2;
                        this.enabled = input.readBool();
                     }
                  } else {
                     this.bitField0_ |= 1;
                     // readInt32 reads a plain varint, so a negative count arrives as a ten-byte
                     // sign-extended value.
                     this.count = input.readInt32();
                  }
               } else {
                  done = true;
               }
            } catch (InvalidProtocolBufferException e) {
               // Both exception paths end as a RuntimeException wrapping
               // InvalidProtocolBufferException.
               throw new RuntimeException(e);
            } catch (IOException e) {
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
         }
         break;
      case 3:
         return null;
      case 4:
         return new SimpleFlagMessage();
      case 5:
         return new ExtraBuilder(DEFAULT_INSTANCE);
      case 6:
         break;
      case 7:
         // Created lazily, once; the second null check inside the lock stops two racing threads
         // from each building a parser.
         if(PARSER == null) {
            synchronized(SimpleFlagMessage.class) {
               if(PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
               }
            }
         }

         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }

      return DEFAULT_INSTANCE;
   }

   @Override
   public final int getSerializedSize() {
      // Returns the cached size unless it is -1. Example: count = 5 with enabled set gives 2 + 2 =
      // 4 bytes before unknown fields.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         if((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeInt32Size(5, this.count);
         } else {
            size = 0;
         }

         if((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBoolSize(6, true);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // The output follows getSerializedSize field by field, and unknown fields kept from parsing
      // come last.
      if((this.bitField0_ & 1) == 1) {
         output.writeInt32(5, this.count);
      }

      if((this.bitField0_ & 2) == 2) {
         output.writeBool(6, this.enabled);
      }

      this.unknownFields.writeTo(output);
   }
}
