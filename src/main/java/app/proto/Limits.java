/*
 * Carries two optional values, an enabled flag and a size, as a protobuf lite message. Bit 1 of
 * bitField marks enabled and bit 2 marks size. dynamicMethod merges, parses, and returns
 * instances, a LimitsBuilder and a shared parser. getSerializedSize and writeTo cover the set bits
 * under field numbers 6 and 7. Unlike ClientSettings, the parse and default-instance cases here
 * break out of the switch and reach the final return of defaultInstance.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Limits extends GeneratedMessageLite {
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   public static final Limits defaultInstance = new Limits();
   public int size;
   public boolean enabled;
   /**
    * Only set bits are counted and written, so a size of 0 with bit 2 clear is left off the wire,
    * while a size of 0 with bit 2 set is written.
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
            // bitField is not examined, so this check answers non-null for every instance.
            return defaultInstance;
         case 1:
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            Limits other = (Limits)arg1;
            // visitBoolean and visitInt both take each presence flag before its value. Keep each
            // argument order as it is.
            this.enabled = visitor.visitBoolean((this.bitField & 1) == 1, this.enabled, (other.bitField & 1) == 1, other.enabled);
            this.size = visitor.visitInt((this.bitField & 2) == 2, this.size, (other.bitField & 2) == 2, other.size);
            // Presence bits are combined only when merging. Afterwards, a field set in either
            // instance counts as set.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField = this.bitField | other.bitField;
            }

            return this;
         case 2:
            CodedInputStream reader = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean isDone = false;

            // Stops on tag 0 at the end of input, or on a tag parseUnknownField declines. A
            // repeated tag 48 or 56 overwrites the earlier value.
            while (!isDone) {
               try {
                  int tag = reader.readTag();
                  switch (tag) {
                     case 0:
                        isDone = true;
                        break;
                     // 48 = 6 << 3 and 56 = 7 << 3, both with wire type 0. These match the numbers
                     // in getSerializedSize() and writeTo().
                     case 48:
                        this.bitField |= 1;
                        this.enabled = reader.readBool();
                        continue;
                     case 56:
                        this.bitField |= 2;
                        this.size = reader.readInt32();
                        continue;
                     default:
                        if (this.parseUnknownField(tag, reader)) {
                           continue;
                        }

                        isDone = true;
                  }
               } catch (InvalidProtocolBufferException err) {
                  // An IOException becomes an InvalidProtocolBufferException carrying only its
                  // message, and both kinds leave wrapped in a RuntimeException.
                  throw new RuntimeException(err);
               } catch (IOException err) {
                  throw new RuntimeException(new InvalidProtocolBufferException(err.getMessage()));
               }
            }

            // The parsed values stay in this instance, and control falls to the return of
            // defaultInstance after the switch.
            break;
         case 3:
            return null;
         case 4:
            return new Limits();
         case 5:
            return new LimitsBuilder(defaultInstance);
         case 6:
            // Also reaches that final return, giving defaultInstance.
            break;
         case 7:
            // Double-checked creation: at most one parser is built, even when several threads ask
            // at once.
            if (PARSER == null) {
               synchronized (Limits.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
      }

      return defaultInstance;
   }

   @Override
   public final int getSerializedSize() {
      // -1 means not yet computed. A stored size is reused without rechecking bitField.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      int result = 0;
      if ((this.bitField & 1) == 1) {
         // A bool takes one varint byte whatever its value, so true gives the same count as
         // enabled: 2 bytes with the tag for field 6.
         result += CodedOutputStream.computeBoolSize(6, true);
      }

      if ((this.bitField & 2) == 2) {
         // For example, a size of 1 counts 2 bytes (tag 56 and one value byte), and a negative
         // size counts 11.
         result += CodedOutputStream.computeInt32Size(7, this.size);
      }

      return this.memoizedSerializedSize = result + this.unknownFields.getSerializedSize();
   }

   @Override
   public final void writeTo(CodedOutputStream writer) throws IOException {
      // Write the same fields under the same numbers that getSerializedSize() counts.
      if ((this.bitField & 1) == 1) {
         writer.writeBool(6, this.enabled);
      }

      if ((this.bitField & 2) == 2) {
         writer.writeInt32(7, this.size);
      }

      // Unknown fields kept from parsing are written after fields 6 and 7.
      this.unknownFields.writeTo(writer);
   }
}
