/*
 * Holds four optional settings as a lite protobuf message: an enum-like mode on field 1, an active
 * flag on field 6, and timeout and retries on fields 7 and 8. Presence bits 1, 2, 4 and 8 in
 * bitField decide what is merged, sized and written. dynamicMethod answers runtime requests by
 * ordinal: it merges through a visitor, parses a stream, creates instances, returns a
 * LegacyBuilder seeded with defaultInstance, and lazily builds the shared parser. Only set fields
 * are encoded, followed by the unknown fields.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Settings2 extends GeneratedMessageLite {
   public static final Settings2 defaultInstance;
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
   /**
    * Presence bits are 1 mode, 2 active, 4 timeout and 8 retries. Merge, size and write all test
    * these bits, not the values.
    */
   public int bitField;
   public int mode;
   public boolean active;
   public int timeout;
   public int retries;

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // Ordinals 0 and 6 give defaultInstance, 3 gives null, 4 a fresh instance, 5 a builder and 7
      // the parser. Any other ordinal throws.
      switch(method.ordinal()) {
         case 0:
            return defaultInstance;
         case 1:
            // merges the fields set in the other message into this one
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            Settings2 other = (Settings2)arg1;
            int flags = this.bitField;
            boolean hasThis;
            if((flags & 1) == 1) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            boolean hasOther;
            if((flags & 1) == 1) {
               hasOther = true;
            } else {
               hasOther = false;
            }

            // The visitor gets both presence flags with both values and returns the value to keep.
            // The same pattern repeats for every field.
            this.mode = visitor.visitInt(hasThis, this.mode, hasOther, other.mode);
            if((this.bitField & 2) == 2) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            if((other.bitField & 2) == 2) {
               hasOther = true;
            } else {
               hasOther = false;
            }

            this.active = visitor.visitBoolean(hasThis, this.active, hasOther, other.active);
            flags = this.bitField;
            if((flags & 4) == 4) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            if((flags & 4) == 4) {
               hasOther = true;
            } else {
               hasOther = false;
            }

            this.timeout = visitor.visitInt(hasThis, this.timeout, hasOther, other.timeout);
            flags = this.bitField;
            if((flags & 8) == 8) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            if((flags & 8) == 8) {
               hasOther = true;
            } else {
               hasOther = false;
            }

            this.retries = visitor.visitInt(hasThis, this.retries, hasOther, other.retries);
            // Presence bits are ORed in only for the merge visitor, so a field set in either
            // message stays set.
            if(visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField |= other.bitField;
            }

            return this;
         case 2:
            // reads fields until the end of the input
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(true) {
               while(!done) {
                  try {
                     // The tag is the field number times 8 plus the wire type: 8 is field 1, 48 is
                     // field 6, 56 is field 7 and 64 is field 8, all varints. Tag 0 means end of
                     // input.
                     int tag = input.readTag();
                     if(tag != 0) {
                        if(tag == 8) {
                           int value = input.readInt32();
                           // values outside the enum go to the unknown fields
                           if(value != 0 && value != 1) {
                              // For example, a mode of 2 is kept under field 1 in unknownFields.
                              // Bit 1 stays clear and mode keeps its previous value, but writeTo
                              // still re-emits the 2.
                              this.mergeVarintField(1, value);
                              continue;
                           }

                           this.bitField |= 1;
                           this.mode = value;
                           continue;
                        }

                        if(tag == 48) {
                           this.bitField |= 2;
                           this.active = input.readBool();
                           continue;
                        }

                        if(tag == 56) {
                           this.bitField |= 4;
                           // timeout is read as a signed int32 but sized and written as uint32.
                           // The 32-bit pattern is the same either way, so the value round-trips
                           // unchanged. retries, below, does the same.
                           this.timeout = input.readInt32();
                           continue;
                        }

                        if(tag == 64) {
                           this.bitField |= 8;
                           this.retries = input.readInt32();
                           continue;
                        }

                        // A false result from parseUnknownField falls through to done and stops
                        // reading, as tag 0 does.
                        if(this.parseUnknownField(tag, input)) {
                           continue;
                        }
                     }

                     done = true;
                  } catch (InvalidProtocolBufferException e) {
                     // dynamicMethod cannot throw checked exceptions, so errors are wrapped in
                     // RuntimeException. I/O errors are converted to
                     // InvalidProtocolBufferException first.
                     throw new RuntimeException(e);
                  } catch (IOException e) {
                     throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                  }
               }

               return defaultInstance;
            }
         case 3:
            return null;
         case 4:
            return new Settings2();
         case 5:
            return new LegacyBuilder(defaultInstance);
         case 6:
            break;
         case 7:
            // Double-checked locking creates the parser once, and the volatile field lets other
            // threads see it fully built.
            if(parser == null) {
               synchronized(Settings2.class) {
                  if(parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                  }
               }
            }

            return parser;
         default:
            throw new UnsupportedOperationException();
      }

      return defaultInstance;
   }

   @Override
   public final int getSerializedSize() {
      // -1 means not yet computed. A cached size is returned without rechecking the fields.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         int total;
         if((this.bitField & 1) == 1) {
            size = CodedOutputStream.computeInt32Size(1, this.mode) + 0;
         } else {
            size = 0;
         }

         total = size;
         if((this.bitField & 2) == 2) {
            // Any bool encodes in one byte, so active costs 2 bytes whatever its value.
            total = size + CodedOutputStream.computeBoolSize(6, true);
         }

         size = total;
         if((this.bitField & 4) == 4) {
            // Unsigned sizing matches writeUInt32 in writeTo. For example, timeout 300 needs 1 tag
            // byte and 2 value bytes, 3 in all. A negative timeout takes 5 value bytes instead of
            // the 10 an int32 would use.
            size = total + CodedOutputStream.computeUInt32Size(7, this.timeout);
         }

         total = size;
         if((this.bitField & 8) == 8) {
            total = size + CodedOutputStream.computeUInt32Size(8, this.retries);
         }

         size = this.unknownFields.getSerializedSize() + total;
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Uses the same order, bit tests and encodings as getSerializedSize, so the output length
      // equals the cached size.
      if((this.bitField & 1) == 1) {
         output.writeInt32(1, this.mode);
      }

      if((this.bitField & 2) == 2) {
         output.writeBool(6, this.active);
      }

      if((this.bitField & 4) == 4) {
         output.writeUInt32(7, this.timeout);
      }

      if((this.bitField & 8) == 8) {
         output.writeUInt32(8, this.retries);
      }

      this.unknownFields.writeTo(output);
   }

   static {
      // defaultInstance is frozen at class load and seeds both the builder in case 5 and the
      // parser in case 7.
      Settings2 instance = new Settings2();
      defaultInstance = instance;
      instance.makeImmutable();
   }
}
