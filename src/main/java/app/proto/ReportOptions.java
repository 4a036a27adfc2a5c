/*
 * Holds six optional values as a protobuf lite message, with bits in bitField marking which are
 * set. kind, state and priority (bits 1, 2 and 4) must all be set to pass the initialization
 * check. dynamicMethod answers that check and caches the answer in initialized; it also merges
 * through a visitor, parses tagged input, and returns instances, a ReportOptionsBuilder and a
 * lazily created parser. Parsing screens kind, state and priority through FragmentTransactions,
 * and accepts direction only as 0 or 1, sending rejected numbers to the unknown fields instead.
 * getSerializedSize and writeTo test the same bits under the same field numbers.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import app.adapters.FragmentTransactions;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class ReportOptions extends GeneratedMessageLite {
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   public static final ReportOptions defaultInstance = new ReportOptions();
   public int kind;
   public int state;
   public int priority;
   public boolean dirty;
   public int offset;
   public int direction;
   /**
    * Caches the initialization check: -1 means not decided, 0 failed, 1 passed. It starts at -1,
    * so the first check reads bitField.
    */
   public byte initialized = -1;
   /**
    * Bits 1 kind, 2 state, 4 priority, 8 offset, 16 dirty, 32 direction, which are wire fields 1,
    * 2, 3, 5, 6 and 7.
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
            // A cached answer is returned at once without reading bitField, so bits set after
            // caching do not change the result.
            byte isInitialized = this.initialized;
            if (isInitialized == 1) {
               return defaultInstance;
            }

            if (isInitialized == 0) {
               return null;
            }

            // arg0 says whether to cache the answer; without it the bits are tested again next
            // time. For example, bitField 3 has kind and state but not priority, so the third test
            // fails. With arg0 true, initialized becomes 0, and later calls return null straight
            // away.
            boolean shouldInit = (Boolean)arg0;
            if ((this.bitField & 1) != 1) {
               if (shouldInit) {
                  this.initialized = 0;
               }
               // break reaches the return null after the switch, and that null reports the message
               // as not initialized.
               break;
            }

            if ((this.bitField & 2) != 2) {
               if (shouldInit) {
                  this.initialized = 0;
               }
               break;
            }

            if ((this.bitField & 4) != 4) {
               if (shouldInit) {
                  this.initialized = 0;
               }
               break;
            }

            if (shouldInit) {
               this.initialized = 1;
            }

            return defaultInstance;
         case 1:
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            ReportOptions other = (ReportOptions)arg1;
            // visitInt and visitBoolean both take each presence flag before its value. Keep each
            // argument order as it is.
            this.kind = visitor.visitInt((this.bitField & 1) == 1, this.kind, (other.bitField & 1) == 1, other.kind);
            this.state = visitor.visitInt((this.bitField & 2) == 2, this.state, (other.bitField & 2) == 2, other.state);
            this.priority = visitor.visitInt((this.bitField & 4) == 4, this.priority, (other.bitField & 4) == 4, other.priority);
            this.offset = visitor.visitInt((this.bitField & 8) == 8, this.offset, (other.bitField & 8) == 8, other.offset);
            this.dirty = visitor.visitBoolean((this.bitField & 16) == 16, this.dirty, (other.bitField & 16) == 16, other.dirty);
            this.direction = visitor.visitInt((this.bitField & 32) == 32, this.direction, (other.bitField & 32) == 32, other.direction);
            // Bits are ORed only for a merge. A merge can therefore supply a required bit this
            // instance lacked, but the initialized cache is not reset.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField = this.bitField | other.bitField;
            }

            return this;
         case 2:
            CodedInputStream reader = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean isDone = false;

            // Reads until tag 0 at the end of input, or until parseUnknownField declines a tag.
            // The tags are 8, 16, 24, 40, 48 and 56 for fields 1, 2, 3, 5, 6 and 7. Tag 32, for
            // field 4, has no case and goes to the default branch.
            while (!isDone) {
               try {
                  int tag = reader.readTag();
                  switch (tag) {
                     case 0:
                        isDone = true;
                        break;
                     case 8:
                        int kindValue = reader.readInt32();
                        // A rejected value goes to mergeVarintField under field 1 and leaves bit 1
                        // clear. If that was the only kind on the wire, case 0 reports the message
                        // incomplete.
                        if (FragmentTransactions.isFirstValid(kindValue) == 0) {
                           mergeVarintField(1, kindValue);
                        } else {
                           this.bitField |= 1;
                           this.kind = kindValue;
                        }
                        continue;
                     case 16:
                        int stateValue = reader.readInt32();
                        // If state is rejected, bit 2 stays clear. If no accepted state follows,
                        // that alone makes case 0 return null.
                        if (FragmentTransactions.isSecondValid(stateValue) == 0) {
                           mergeVarintField(2, stateValue);
                        } else {
                           this.bitField |= 2;
                           this.state = stateValue;
                        }

                        continue;
                     case 24:
                        int priorityValue = reader.readInt32();
                        if (FragmentTransactions.isThirdValid(priorityValue) == 0) {
                           mergeVarintField(3, priorityValue);
                        } else {
                           this.bitField |= 4;
                           this.priority = priorityValue;
                        }
                        continue;
                     // offset and dirty are not checked. Any value sets the bit, and the last
                     // occurrence wins.
                     case 40:
                        this.bitField |= 8;
                        this.offset = reader.readInt32();
                        continue;
                     case 48:
                        this.bitField |= 16;
                        this.dirty = reader.readBool();
                        continue;
                     case 56:
                        // For example, a value of 2 goes to mergeVarintField under field 7, leaving
                        // direction and bit 32 unset.
                        int directionValue = reader.readInt32();
                        // Only 0 and 1 are known values for this field.
                        switch (directionValue) {
                           case 0:
                           case 1:
                              this.bitField |= 32;
                              this.direction = directionValue;
                              break;
                           default:
                              mergeVarintField(7, directionValue);
                        }
                        continue;
                     default:
                        // A tag that parseUnknownField does not accept ends the loop without an
                        // error.
                        if (this.parseUnknownField(tag, reader)) {
                           continue;
                        }

                        isDone = true;
                  }
               } catch (InvalidProtocolBufferException err) {
                  // Both failures leave dynamicMethod unchecked. An IOException is rewrapped as an
                  // InvalidProtocolBufferException that keeps only its message.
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
            return new ReportOptions();
         case 5:
            return new ReportOptionsBuilder(defaultInstance);
         case 6:
            return defaultInstance;
         case 7:
            // At most one parser is created. The second test inside the lock covers threads that
            // both saw null.
            if (PARSER == null) {
               synchronized (ReportOptions.class) {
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
      // -1 means not yet computed. The stored value is reused without rechecking bitField.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      int result = 0;
      if ((this.bitField & 1) == 1) {
         result += CodedOutputStream.computeEnumSize(1, this.kind);
      }

      if ((this.bitField & 2) == 2) {
         result += CodedOutputStream.computeEnumSize(2, this.state);
      }

      if ((this.bitField & 4) == 4) {
         result += CodedOutputStream.computeEnumSize(3, this.priority);
      }

      if ((this.bitField & 8) == 8) {
         result += CodedOutputStream.computeInt32Size(5, this.offset);
      }

      if ((this.bitField & 16) == 16) {
         // A bool is one varint byte either way, so true counts the same as dirty: 2 bytes with
         // the tag for field 6.
         result += CodedOutputStream.computeBoolSize(6, true);
      }

      if ((this.bitField & 32) == 32) {
         // After parsing, direction is 0 or 1, which is one value byte plus one tag byte.
         // ReportOptionsBuilder.setDirection stores any int, and its size is counted as given.
         result += CodedOutputStream.computeEnumSize(7, this.direction);
      }

      return this.memoizedSerializedSize = result + this.unknownFields.getSerializedSize();
   }

   @Override
   public final void writeTo(CodedOutputStream writer) throws IOException {
      // Write exactly the fields counted in getSerializedSize(), under the same numbers, or the
      // counted size will disagree with the bytes written.
      if ((this.bitField & 1) == 1) {
         writer.writeEnum(1, this.kind);
      }

      if ((this.bitField & 2) == 2) {
         writer.writeEnum(2, this.state);
      }

      if ((this.bitField & 4) == 4) {
         writer.writeEnum(3, this.priority);
      }

      if ((this.bitField & 8) == 8) {
         writer.writeInt32(5, this.offset);
      }

      if ((this.bitField & 16) == 16) {
         writer.writeBool(6, this.dirty);
      }

      if ((this.bitField & 32) == 32) {
         writer.writeEnum(7, this.direction);
      }

      // The unknown fields, including kind, state, priority and direction numbers rejected while
      // parsing, are written after the known ones.
      this.unknownFields.writeTo(writer);
   }
}
