/*
 * Holds one signed int at field 6, stored on the wire zig-zag encoded as an unsigned varint so
 * that small negatives stay short. Parsing reads the raw varint and decodes it, and
 * getSerializedSize and writeTo encode it again before measuring or writing. dynamicMethod also
 * reports the message as initialized only when bit 1 is set, caching that answer in
 * memoizedIsInitialized when asked.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class ZigZagIntMessage extends GeneratedMessageLite {
   public static final ZigZagIntMessage DEFAULT_INSTANCE;
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   public int bitField0_;
   /**
    * -1 means unknown, 1 initialized and 0 not initialized. It is set only when the caller passes
    * true in arg0.
    */
   public byte memoizedIsInitialized = -1;
   public int value;

   static {
      ZigZagIntMessage instance = new ZigZagIntMessage();
      DEFAULT_INSTANCE = instance;
      instance.makeImmutable();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         byte initialized = this.memoizedIsInitialized;
         // A non-null DEFAULT_INSTANCE signals initialized and null signals not initialized, so
         // with value unset this returns null.
         if(initialized == 1) {
            return DEFAULT_INSTANCE;
         } else if(initialized == 0) {
            return null;
         } else {
            boolean shouldMemoize = ((Boolean)arg0).booleanValue();
            if((this.bitField0_ & 1) == 1) {
               if(shouldMemoize) {
                  this.memoizedIsInitialized = 1;
               }

               return DEFAULT_INSTANCE;
            } else {
               if(shouldMemoize) {
                  this.memoizedIsInitialized = 0;
               }

               return null;
            }
         }
      case 1:
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
         ZigZagIntMessage other = (ZigZagIntMessage)arg1;
         this.value = visitor.visitInt((this.bitField0_ & 1) == 1, this.value, (other.bitField0_ & 1) == 1, other.value);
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
               // Only tag 48, field 6 as a varint, is read. Any other nonzero tag goes to
               // parseUnknownField, and the loop stops when that returns false.
               int tag = input.readTag();
               if(tag != 0) {
                  if(tag != 48) {
                     if(!this.parseUnknownField(tag, input)) {
                        done = true;
                     }
                  } else {
                     this.bitField0_ |= 1;
                     // Read as a plain int32 varint, then decoded by hand. Example: raw 3 gives
                     // -(1) ^ 1 = -2, and raw 4 gives 0 ^ 2 = 2.
                     int raw = input.readInt32();
                     // zig-zag decode
                     this.value = -(raw & 1) ^ raw >>> 1;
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

         // Every parse that does not throw, including one of empty input, returns
         // DEFAULT_INSTANCE.
         return DEFAULT_INSTANCE;
      case 3:
         return null;
      case 4:
         return new ZigZagIntMessage();
      case 5:
         return new ZigZagIntMessageBuilder(DEFAULT_INSTANCE);
      case 6:
         return DEFAULT_INSTANCE;
      case 7:
         if(PARSER == null) {
            synchronized(ZigZagIntMessage.class) {
               if(PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
               }
            }
         }

         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         if((this.bitField0_ & 1) == 1) {
            // Returns the cached size unless it is -1. Example: value -2 encodes to (-1) ^ (-4) =
            // 3, which is one varint byte plus one tag byte, so 2; as a plain int32, -2 would take
            // ten bytes.
            int current = this.value;
            int tagSize = CodedOutputStream.computeTagSize(6);
            // zig-zag encoded before measuring
            size = CodedOutputStream.computeUInt32SizeNoTag(current >> 31 ^ current << 1) + tagSize;
         } else {
            size = 0;
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      if((this.bitField0_ & 1) == 1) {
         int current = this.value;
         // Uses the same encoding as getSerializedSize: -1 becomes 1 and 1 becomes 2. It is
         // written as uint32 so the bytes match the measured size.
         output.writeUInt32(6, current >> 31 ^ current << 1);
      }

      this.unknownFields.writeTo(output);
   }
}
