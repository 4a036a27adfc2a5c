/*
 * Carries three optional values, enabled, count and strict, as a protobuf lite message. enabled is
 * the field that must be set for the initialization check to pass. dynamicMethod caches that check
 * in initialized; it also merges through a visitor, parses tags 48, 56 and 64, and returns
 * instances, a Uint32Builder and a lazily created parser. getSerializedSize and writeTo test the
 * same bits under fields 6, 7 and 8.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class SyncOptions extends GeneratedMessageLite {
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   public static final SyncOptions defaultInstance = new SyncOptions();
   public int count;
   public boolean enabled;
   public boolean strict;
   /**
    * Caches the initialization check: -1 means not decided, 0 failed, 1 passed.
    */
   public byte initialized = -1;
   /**
    * Bit 1 enabled, bit 2 count, bit 4 strict. count is declared first but holds bit 2 and wire
    * field 7.
    */
   public int bitField;

   static {
      // Finishes setup of the shared default instance.
      defaultInstance.makeImmutable();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke kind, Object arg0, Object arg1) {
      // Dispatches on the requested message operation.
      switch (kind.ordinal()) {
         case 0:
            byte isInitialized = this.initialized;
            // A cached answer is returned without reading bitField again.
            if (isInitialized == 1) {
               return defaultInstance;
            }

            if (isInitialized == 0) {
               return null;
            }

            // arg0 decides whether to cache the answer. For example, bitField 6 has count and
            // strict but not enabled, so the bit 1 test fails. The call returns null, and with
            // arg0 true, initialized becomes 0.
            boolean shouldInit = (Boolean)arg0;
            if ((this.bitField & 1) != 1) {
               if (shouldInit) {
                  this.initialized = 0;
               }

               return null;
            }

            if (shouldInit) {
               this.initialized = 1;
            }

            return defaultInstance;
         case 1:
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            SyncOptions other = (SyncOptions)arg1;
            // visitBoolean and visitInt both take each presence flag before its value. Keep each
            // argument order as it is.
            this.enabled = visitor.visitBoolean((this.bitField & 1) == 1, this.enabled, (other.bitField & 1) == 1, other.enabled);
            this.count = visitor.visitInt((this.bitField & 2) == 2, this.count, (other.bitField & 2) == 2, other.count);
            this.strict = visitor.visitBoolean((this.bitField & 4) == 4, this.strict, (other.bitField & 4) == 4, other.strict);
            // Presence bits are ORed only for a merge, so a merge can supply enabled. A cached 0
            // in initialized is left as it is.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField = this.bitField | other.bitField;
            }

            return this;
         case 2:
            CodedInputStream reader = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean isDone = false;

            // Ends at tag 0 at the end of input, or at a tag parseUnknownField declines. A
            // repeated field tag overwrites the earlier value.
            while (!isDone) {
               try {
                  int tag = reader.readTag();
                  switch (tag) {
                     case 0:
                        isDone = true;
                        break;
                     // A tag here is the field number shifted left by three with wire type 0. For
                     // example, 48 = 6 << 3, 56 = 7 << 3 and 64 = 8 << 3, matching the numbers in
                     // getSerializedSize() and writeTo().
                     case 48:
                        this.bitField |= 1;
                        this.enabled = reader.readBool();
                        continue;
                     case 56:
                        this.bitField |= 2;
                        this.count = reader.readInt32();
                        continue;
                     case 64:
                        this.bitField |= 4;
                        this.strict = reader.readBool();
                        continue;
                     default:
                        if (this.parseUnknownField(tag, reader)) {
                           continue;
                        }

                        isDone = true;
                  }
               } catch (InvalidProtocolBufferException err) {
                  // An IOException is rewrapped as an InvalidProtocolBufferException with its
                  // message, and both kinds leave inside a RuntimeException.
                  throw new RuntimeException(err);
               } catch (IOException err) {
                  throw new RuntimeException(new InvalidProtocolBufferException(err.getMessage()));
               }
            }

            return defaultInstance;
         case 3:
            // Falls to the return null after the switch.
            break;
         case 4:
            return new SyncOptions();
         case 5:
            return new Uint32Builder(defaultInstance);
         case 6:
            return defaultInstance;
         case 7:
            // Double-checked creation on the volatile PARSER, so at most one parser is built.
            if (PARSER == null) {
               synchronized (SyncOptions.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
      }

      return null;
   }

   @Override
   public final int getSerializedSize() {
      // -1 means not yet computed. A stored size is reused as is.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      int result = 0;
      if ((this.bitField & 1) == 1) {
         // A bool encodes as one varint byte either way, so true counts the same as the stored
         // flag. enabled and strict each add 2 bytes.
         result += CodedOutputStream.computeBoolSize(6, true);
      }

      if ((this.bitField & 2) == 2) {
         // For example, a count of 5 adds 2 bytes (tag 56 and one value byte), while a negative
         // count adds 11.
         result += CodedOutputStream.computeInt32Size(7, this.count);
      }

      if ((this.bitField & 4) == 4) {
         result += CodedOutputStream.computeBoolSize(8, true);
      }

      return this.memoizedSerializedSize = result + this.unknownFields.getSerializedSize();
   }

   @Override
   public final void writeTo(CodedOutputStream writer) throws IOException {
      // Write exactly the fields counted in getSerializedSize(), under the same numbers, or the
      // counted size will disagree with the bytes written.
      if ((this.bitField & 1) == 1) {
         writer.writeBool(6, this.enabled);
      }

      if ((this.bitField & 2) == 2) {
         writer.writeInt32(7, this.count);
      }

      if ((this.bitField & 4) == 4) {
         writer.writeBool(8, this.strict);
      }

      // Unknown fields kept from parsing are written after fields 6, 7 and 8.
      this.unknownFields.writeTo(writer);
   }
}
