/*
 * Holds an int32 at field 5 and a bool at field 6 as a protobuf-lite message, with presence
 * tracked in bitField0_ (1 index, 2 visible). dynamicMethod parses tags into those fields, merges
 * through a visitor, and creates instances, IntFlagMessageBuilder and a lazily shared parser.
 * getSerializedSize and writeTo then emit only the fields whose bits are set, followed by unknown
 * fields.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class IntFlagMessage extends GeneratedMessageLite {
   public static final IntFlagMessage DEFAULT_INSTANCE;
   /**
    * Created on first request in dynamicMethod, and volatile for the double-checked lock there.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   public int bitField0_;
   public int index;
   public boolean visible;

   static {
      IntFlagMessage instance = new IntFlagMessage();
      DEFAULT_INSTANCE = instance;
      instance.makeImmutable();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         // This branch returns DEFAULT_INSTANCE whatever the bits are, unlike the presence check
         // in MultiFieldMessage.
         return DEFAULT_INSTANCE;
      case 1:
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
         IntFlagMessage other = (IntFlagMessage)arg1;
         // Presence flags go to the visitor. The bits are OR-ed only when the visitor is
         // GeneratedMessageLite.MergeFromVisitor.INSTANCE.
         this.index = visitor.visitInt((this.bitField0_ & 1) == 1, this.index, (other.bitField0_ & 1) == 1, other.index);
         this.visible = visitor.visitBoolean((this.bitField0_ & 2) == 2, this.visible, (other.bitField0_ & 2) == 2, other.visible);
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
               // Tag 40 is field 5 and 48 is field 6, both with varint wire type ((5 << 3) | 0 =
               // 40). Zero means there is no more input. Any other tag goes to parseUnknownField,
               // and a false result from it also ends the loop.
               int tag = input.readTag();
               if(tag != 0) {
                  if(tag != 40) {
                     if(tag != 48) {
                        if(!this.parseUnknownField(tag, input)) {
                           done = true;
                        }
                     } else {
                        this.bitField0_ |= 2;
                        this.visible = input.readBool();
                     }
                  } else {
                     this.bitField0_ |= 1;
                     // A repeated field 5 overwrites the earlier value, so the last one read wins.
                     this.index = input.readInt32();
                  }
               } else {
                  done = true;
               }
            } catch (InvalidProtocolBufferException e) {
               throw new RuntimeException(e);
            } catch (IOException e) {
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
         }
         // Falls through to the end of the method, which returns DEFAULT_INSTANCE; case 6 takes
         // the same path.
         break;
      case 3:
         return null;
      case 4:
         return new IntFlagMessage();
      case 5:
         return new IntFlagMessageBuilder(DEFAULT_INSTANCE);
      case 6:
         break;
      case 7:
         if(PARSER == null) {
            synchronized(IntFlagMessage.class) {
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
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         if((this.bitField0_ & 1) == 1) {
            // A negative index takes ten bytes here, because int32 varints are sign-extended to 64
            // bits.
            size = CodedOutputStream.computeInt32Size(5, this.index);
         } else {
            size = 0;
         }

         if((this.bitField0_ & 2) == 2) {
            // Any bool encodes in one byte, so sizing with true gives the same count as visible.
            size += CodedOutputStream.computeBoolSize(6, true);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // The field order and presence tests mirror getSerializedSize, whose memoized total must
      // equal what is written.
      if((this.bitField0_ & 1) == 1) {
         output.writeInt32(5, this.index);
      }

      if((this.bitField0_ & 2) == 2) {
         output.writeBool(6, this.visible);
      }

      this.unknownFields.writeTo(output);
   }
}
