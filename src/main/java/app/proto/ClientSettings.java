/*
 * Holds nine optional settings as a protobuf lite message, with one bit of bitField per field
 * recording whether that field is set. dynamicMethod answers the library's requests: it merges
 * another instance through a visitor, reads fields from a CodedInputStream by tag, and returns the
 * default instance, new instances, a Builder and a lazily created shared parser. getSerializedSize
 * and writeTo test the same bits under the same field numbers, so the size from the first matches
 * the bytes the second writes. The nested Builder sets a field together with its bit, and passes
 * mode and level codes through FragmentTransactions before storing them.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import message.MessageBuilder;

import app.adapters.FragmentTransactions;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class ClientSettings extends GeneratedMessageLite {
   /**
    * Created only on the first parser request, under the class lock. Being volatile, any thread
    * that sees it non-null also sees a fully built parser.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   /**
    * Returned for the default, initialization and parse requests, and passed in when the Builder
    * and the parser are created.
    */
   public static final ClientSettings defaultInstance = new ClientSettings();
   public int mode;
   public int level;
   public int timeout;
   public int maxSize;
   public int minSize;
   public int window;
   public int threshold;
   public int retries;
   public boolean paused;
   /**
    * Bits follow declaration order, not field number: 1 mode, 2 level, 4 timeout, 8 paused, 16
    * maxSize, 32 minSize, 64 window, 128 threshold, 256 retries. For example, paused is bit 8 but
    * wire field 6. While a bit is clear, its field is left out of getSerializedSize and writeTo,
    * whatever value it holds.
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
         // Returns defaultInstance without looking at bitField. ReportOptions and SyncOptions
         // instead return null when a needed bit is missing, so here no combination of set and
         // unset fields fails this check.
         case 0:
            return defaultInstance;
         case 1:
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            ClientSettings other = (ClientSettings)arg1;
            // visitInt and visitBoolean both take each presence flag before its value. Keep each
            // argument order as it is.
            this.mode = visitor.visitInt((this.bitField & 1) == 1, this.mode, (other.bitField & 1) == 1, other.mode);
            this.level = visitor.visitInt((this.bitField & 2) == 2, this.level, (other.bitField & 2) == 2, other.level);
            this.timeout = visitor.visitInt((this.bitField & 4) == 4, this.timeout, (other.bitField & 4) == 4, other.timeout);
            this.paused = visitor.visitBoolean((this.bitField & 8) == 8, this.paused, (other.bitField & 8) == 8, other.paused);
            this.maxSize = visitor.visitInt((this.bitField & 16) == 16, this.maxSize, (other.bitField & 16) == 16, other.maxSize);
            this.minSize = visitor.visitInt((this.bitField & 32) == 32, this.minSize, (other.bitField & 32) == 32, other.minSize);
            this.window = visitor.visitInt((this.bitField & 64) == 64, this.window, (other.bitField & 64) == 64, other.window);
            this.threshold = visitor.visitInt((this.bitField & 128) == 128, this.threshold, (other.bitField & 128) == 128, other.threshold);
            this.retries = visitor.visitInt((this.bitField & 256) == 256, this.retries, (other.bitField & 256) == 256, other.retries);
            // Bits are ORed only for a merge, so after merging, a field set in either message
            // counts as set. Other visitors leave bitField as it was.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField = this.bitField | other.bitField;
            }

            return this;
         case 2:
            CodedInputStream reader = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            // Reads one tag at a time until readTag returns 0 at the end of input, or until
            // parseUnknownField declines a tag. Each tag is the field number shifted left three
            // bits, with wire type 0: 8 is field 1, 24 is field 3, 32 is field 4, and 88 is field
            // 11.
            boolean isDone = false;

            while (!isDone) {
               try {
                  int tag = reader.readTag();
                  switch (tag) {
                     case 0:
                        isDone = true;
                        break;
                     case 8:
                        int modeValue = reader.readInt32();
                        // A value the check rejects is passed to mergeVarintField under field 1.
                        // Bit 1 is not set by it, and mode keeps any earlier value.
                        if (FragmentTransactions.isFirstValid(modeValue) == 0) {
                           // mergeVarintField files the raw number with the unknown fields.
                           // getSerializedSize and writeTo include those, so the value is written
                           // back under field 1 rather than lost.
                           mergeVarintField(1, modeValue);
                        } else {
                           this.bitField |= 1;
                           this.mode = modeValue;
                        }
                        continue;
                     case 24:
                        int levelValue = reader.readInt32();
                        if (FragmentTransactions.isThirdValid(levelValue) == 0) {
                           mergeVarintField(3, levelValue);
                        } else {
                           this.bitField |= 2;
                           this.level = levelValue;
                        }
                        continue;
                     // From field 4 on, values are not checked. Any int32 sets its bit, and a
                     // repeated tag overwrites the earlier value, so the last occurrence wins.
                     case 32:
                        this.bitField |= 4;
                        this.timeout = reader.readInt32();
                        continue;
                     case 48:
                        this.bitField |= 8;
                        this.paused = reader.readBool();
                        continue;
                     case 56:
                        this.bitField |= 16;
                        this.maxSize = reader.readInt32();
                        continue;
                     case 64:
                        this.bitField |= 32;
                        this.minSize = reader.readInt32();
                        continue;
                     case 72:
                        this.bitField |= 64;
                        this.window = reader.readInt32();
                        continue;
                     case 80:
                        this.bitField |= 128;
                        this.threshold = reader.readInt32();
                        continue;
                     case 88:
                        this.bitField |= 256;
                        this.retries = reader.readInt32();
                        continue;
                     // Tags 16 and 40, for fields 2 and 5, have no case and also arrive here.
                     default:
                        // A tag that parseUnknownField does not accept ends the loop without an
                        // error.
                        if (this.parseUnknownField(tag, reader)) {
                           continue;
                        }

                        isDone = true;
                  }
               } catch (InvalidProtocolBufferException err) {
                  // Both failures leave as unchecked exceptions. An IOException is first rewrapped
                  // as an InvalidProtocolBufferException that carries only its message, so the
                  // cause is always of that one type.
                  throw new RuntimeException(err);
               } catch (IOException err) {
                  throw new RuntimeException(new InvalidProtocolBufferException(err.getMessage()));
               }
            }

            // The parsed values are stored in this instance. The value returned is
            // defaultInstance, not the parsed message.
            return defaultInstance;
         case 3:
            return null;
         case 4:
            return new ClientSettings();
         case 5:
            return new Builder(defaultInstance);
         case 6:
            return defaultInstance;
         case 7:
            // The outer test skips the lock once PARSER exists. The inner test stops two threads
            // that raced past the outer test from each creating a parser.
            if (PARSER == null) {
               synchronized (ClientSettings.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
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
      // -1 marks a size not yet computed. Once stored, the value is returned without rechecking
      // bitField, so it reflects the fields as they were at the first call.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      int result = 0;
      if ((this.bitField & 1) == 1) {
         // Field numbers here must match the tags parsed in case 2 and the numbers written in
         // writeTo().
         result += CodedOutputStream.computeEnumSize(1, this.mode);
      }

      if ((this.bitField & 2) == 2) {
         result += CodedOutputStream.computeEnumSize(3, this.level);
      }

      if ((this.bitField & 4) == 4) {
         // For example, a timeout of 300 counts 3 bytes: one for tag 32 and two for the varint of
         // 300. A negative timeout counts 11, since a negative int32 is sign-extended to a
         // ten-byte varint.
         result += CodedOutputStream.computeInt32Size(4, this.timeout);
      }

      if ((this.bitField & 8) == 8) {
         // The size is computed with true instead of paused because a bool is always a one-byte
         // varint. Either way it is 2 bytes: one tag byte for field 6 and one value byte.
         result += CodedOutputStream.computeBoolSize(6, true);
      }

      if ((this.bitField & 16) == 16) {
         result += CodedOutputStream.computeInt32Size(7, this.maxSize);
      }

      if ((this.bitField & 32) == 32) {
         result += CodedOutputStream.computeInt32Size(8, this.minSize);
      }

      if ((this.bitField & 64) == 64) {
         result += CodedOutputStream.computeInt32Size(9, this.window);
      }

      if ((this.bitField & 128) == 128) {
         result += CodedOutputStream.computeInt32Size(10, this.threshold);
      }

      if ((this.bitField & 256) == 256) {
         result += CodedOutputStream.computeInt32Size(11, this.retries);
      }

      // Adds the unknown fields, including mode and level values rejected during parsing, because
      // writeTo emits them after the known fields.
      return this.memoizedSerializedSize = result + this.unknownFields.getSerializedSize();
   }

   @Override
   public final void writeTo(CodedOutputStream writer) throws IOException {
      // Fields are written in ascending field order. The set must equal the one counted in
      // getSerializedSize().
      if ((this.bitField & 1) == 1) {
         writer.writeEnum(1, this.mode);
      }

      if ((this.bitField & 2) == 2) {
         writer.writeEnum(3, this.level);
      }

      if ((this.bitField & 4) == 4) {
         writer.writeInt32(4, this.timeout);
      }

      if ((this.bitField & 8) == 8) {
         writer.writeBool(6, this.paused);
      }

      if ((this.bitField & 16) == 16) {
         writer.writeInt32(7, this.maxSize);
      }

      if ((this.bitField & 32) == 32) {
         writer.writeInt32(8, this.minSize);
      }

      if ((this.bitField & 64) == 64) {
         writer.writeInt32(9, this.window);
      }

      if ((this.bitField & 128) == 128) {
         writer.writeInt32(10, this.threshold);
      }

      if ((this.bitField & 256) == 256) {
         writer.writeInt32(11, this.retries);
      }

      // Unknown fields are written last, even those whose numbers are lower than some known
      // field's, such as field 2 or 5.
      this.unknownFields.writeTo(writer);
   }

   public static Builder newBuilder() {
      // toBuilder() obtains its builder from dynamicMethod, and that case returns this Builder
      // type, which is why the cast holds.
      return (Builder) defaultInstance.toBuilder();
   }

   /** Builder of case 5. Mode and level take enum codes (FragmentTransactions), 0 throws. */
   public static final class Builder extends MessageBuilder {
      Builder(ClientSettings instance) {
         super(instance);
      }

      /**
       * Every setter goes through here, so copyOnWrite() runs before the cast and before any field
       * or bit is changed.
       */
      private ClientSettings message() {
         copyOnWrite();
         return (ClientSettings) instance;
      }

      public final Builder setMode(int code) {
         if (code == 0) {
            // throw null raises a NullPointerException before copyOnWrite() runs, so a rejected
            // code leaves the message untouched.
            throw null;
         }
         ClientSettings message = message();
         message.bitField |= 1;
         // mode receives the result of FragmentTransactions.forMode(code), not code itself. Bit 1
         // is set whatever that result is.
         message.mode = FragmentTransactions.forMode(code);
         return this;
      }

      public final Builder setLevel(int code) {
         if (code == 0) {
            throw null;
         }
         ClientSettings message = message();
         message.bitField |= 2;
         // As in setMode, level holds the result of forPriority(code), and bit 2 is set
         // unconditionally.
         message.level = FragmentTransactions.forPriority(code);
         return this;
      }

      public final Builder setTimeout(int value) {
         ClientSettings message = message();
         message.bitField |= 4;
         message.timeout = value;
         return this;
      }

      public final Builder setPaused(boolean value) {
         ClientSettings message = message();
         message.bitField |= 8;
         message.paused = value;
         return this;
      }

      public final Builder setMaxSize(int value) {
         ClientSettings message = message();
         message.bitField |= 16;
         message.maxSize = value;
         return this;
      }

      public final Builder setMinSize(int value) {
         ClientSettings message = message();
         message.bitField |= 32;
         message.minSize = value;
         return this;
      }

      public final Builder setWindow(int value) {
         ClientSettings message = message();
         message.bitField |= 64;
         message.window = value;
         return this;
      }

      public final Builder setThreshold(int value) {
         ClientSettings message = message();
         message.bitField |= 128;
         message.threshold = value;
         return this;
      }

      public final Builder setRetries(int value) {
         ClientSettings message = message();
         message.bitField |= 256;
         message.retries = value;
         return this;
      }
   }
}
