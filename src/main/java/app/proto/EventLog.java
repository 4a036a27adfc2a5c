/*
 * Holds one event record as a lite protobuf message with five int fields and two byte-string
 * fields, each paired with a presence bit in bitField. The runtime drives it through
 * dynamicMethod, which merges, parses, creates instances and builders, and hands out a shared
 * parser. Parsing fills values and bits. getSerializedSize and writeTo emit only fields whose bit
 * is on, then the unknown fields. Enum-like ints accept only listed values and keep any others as
 * unknown fields under their own number, so those values still round-trip.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import app.adapters.FragmentTransactions;

import java.io.IOException;

public final class EventLog extends GeneratedMessageLite {
   public static final EventLog defaultInstance;
   /**
    * Created lazily in case 7. It is volatile so that, under double-checked locking, other threads
    * see a fully built parser.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
   /**
    * Presence bits are 1 category, 2 severity, 4 state, 8 cause, 16 detail, 32 kind and 64 note. A
    * field counts as set only while its bit is on, even when its value is zero.
    */
   public int bitField;
   /**
    * Wire field numbers do not follow the bit order: category 1, severity 2, state 3, cause 6,
    * detail 7, kind 8, note 9. Numbers 4 and 5 are not read here.
    */
   public int category;
   public int severity;
   public int state;
   public int cause;
   public ByteString detail;
   public int kind;
   public ByteString note;

   public EventLog() {
      // Byte-string fields start as the empty ByteString. The merge code visits them whether or
      // not they are set, so it never receives null.
      ByteString empty = ByteString.EMPTY;
      this.detail = empty;
      this.note = empty;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // The ordinal picks the operation the runtime requests. Cases 0 and 6 yield defaultInstance
      // (6 by breaking to the final return), case 3 returns null, and any ordinal above 7 throws.
      switch(method.ordinal()) {
         case 0:
            return defaultInstance;
         case 1:
            // merges the fields set in the other message into this one
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            EventLog other = (EventLog)arg1;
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

            this.category = visitor.visitInt(hasThis, this.category, hasOther, other.category);
            flags = this.bitField;
            if((flags & 2) == 2) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            if((flags & 2) == 2) {
               hasOther = true;
            } else {
               hasOther = false;
            }

            this.severity = visitor.visitInt(hasThis, this.severity, hasOther, other.severity);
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

            this.state = visitor.visitInt(hasThis, this.state, hasOther, other.state);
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

            this.cause = visitor.visitInt(hasThis, this.cause, hasOther, other.cause);
            flags = this.bitField;
            if((flags & 16) == 16) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            boolean hasOtherBytes;
            if((flags & 16) == 16) {
               hasOtherBytes = true;
            } else {
               hasOtherBytes = false;
            }

            // visitByteString, like visitInt, takes each presence flag before its value.
            this.detail = visitor.visitByteString(hasThis, this.detail, hasOtherBytes, other.detail);
            flags = this.bitField;
            if((flags & 32) == 32) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            if((flags & 32) == 32) {
               hasOther = true;
            } else {
               hasOther = false;
            }

            this.kind = visitor.visitInt(hasThis, this.kind, hasOther, other.kind);
            flags = this.bitField;
            if((flags & 64) == 64) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            if((flags & 64) == 64) {
               hasOtherBytes = true;
            } else {
               hasOtherBytes = false;
            }

            this.note = visitor.visitByteString(hasThis, this.note, hasOtherBytes, other.note);
            // Only the merge visitor ORs the other message's bits in, so a field set in either
            // message stays set. Any other visitor leaves bitField as it was.
            if(visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField |= other.bitField;
            }

            return this;
         case 2:
            // reads fields until the end of the input; values outside an enum go to the unknown fields
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            // The outer loop body runs once: the inner loop ends only when done is set, and then
            // the method returns.
            while(true) {
               while(!done) {
                  try {
                     // A tag is the field number times 8 plus the wire type. So 8 is field 1
                     // varint, 58 is field 7 length-delimited and 74 is field 9 length-delimited,
                     // while tag 0 marks the end of input.
                     int tag = input.readTag();
                     if(tag != 0) {
                        if(tag == 8) {
                           int value = input.readInt32();
                           // For example, a category of 7 is stored with mergeVarintField under
                           // field 1. Bit 1 stays clear and category keeps its old value, yet
                           // writeTo still emits the 7 from unknownFields.
                           if(value != 0 && value != 5 && value != 10 && value != 15 && value != 20 && value != 25) {
                              this.mergeVarintField(1, value);
                           } else {
                              this.bitField |= 1;
                              this.category = value;
                           }
                           continue;
                        }

                        if(tag == 16) {
                           int value = input.readInt32();
                           // Severity accepts 0 through 4 and state, below, accepts 0 through 2.
                           // Any other value takes the same unknown-field path.
                           if(value != 0 && value != 1 && value != 2 && value != 3 && value != 4) {
                              this.mergeVarintField(2, value);
                           } else {
                              this.bitField |= 2;
                              this.severity = value;
                           }
                           continue;
                        }

                        if(tag == 24) {
                           int value = input.readInt32();
                           if(value != 0 && value != 1 && value != 2) {
                              this.mergeVarintField(3, value);
                           } else {
                              this.bitField |= 4;
                              this.state = value;
                           }
                           continue;
                        }

                        if(tag == 48) {
                           int value = input.readInt32();
                           // A zero result from FragmentTransactions.validate sends the value to
                           // the unknown fields as number 6. Any other result stores it and sets
                           // bit 8. kind, below, makes the same check under number 8.
                           if(FragmentTransactions.validate(value) == 0) {
                              this.mergeVarintField(6, value);
                           } else {
                              this.bitField |= 8;
                              this.cause = value;
                           }
                           continue;
                        }

                        if(tag == 58) {
                           // The bytes are taken whole with no check. A repeated tag replaces the
                           // earlier bytes instead of joining them.
                           this.bitField |= 16;
                           this.detail = input.readBytes();
                           continue;
                        }

                        if(tag == 64) {
                           int value = input.readInt32();
                           if(FragmentTransactions.validate(value) == 0) {
                              this.mergeVarintField(8, value);
                           } else {
                              this.bitField |= 32;
                              this.kind = value;
                           }
                           continue;
                        }

                        if(tag == 74) {
                           this.bitField |= 64;
                           this.note = input.readBytes();
                           continue;
                        }

                        // A false result from parseUnknownField falls through to done and stops
                        // reading, the same as tag 0.
                        if(this.parseUnknownField(tag, input)) {
                           continue;
                        }
                     }

                     done = true;
                  } catch (InvalidProtocolBufferException e) {
                     throw new RuntimeException(e);
                  } catch (IOException e) {
                     throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                  }
               }

               // Parsed values live in this instance, not in the returned defaultInstance.
               return defaultInstance;
            }
         case 3:
            return null;
         case 4:
            return new EventLog();
         case 5:
            return new EventLogBuilder(defaultInstance);
         case 6:
            break;
         case 7:
            if(parser == null) {
               synchronized(EventLog.class) {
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
      // -1 means not yet computed. A cached size is returned as is, and this method never clears
      // it, so the size stays valid only while the fields are unchanged.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         // The size is the sum of each set field's tag and value bytes. For example, category 5
         // costs 1 tag byte plus 1 value byte, 2 in all, while a negative int32 takes 10 value
         // bytes.
         if((this.bitField & 1) == 1) {
            size = CodedOutputStream.computeInt32Size(1, this.category) + 0;
         } else {
            size = 0;
         }

         int total = size;
         if((this.bitField & 2) == 2) {
            total = size + CodedOutputStream.computeInt32Size(2, this.severity);
         }

         size = total;
         if((this.bitField & 4) == 4) {
            size = total + CodedOutputStream.computeInt32Size(3, this.state);
         }

         total = size;
         if((this.bitField & 8) == 8) {
            total = size + CodedOutputStream.computeInt32Size(6, this.cause);
         }

         size = total;
         if((this.bitField & 16) == 16) {
            size = total + CodedOutputStream.computeBytesSize(7, this.detail);
         }

         total = size;
         if((this.bitField & 32) == 32) {
            total = size + CodedOutputStream.computeInt32Size(8, this.kind);
         }

         size = total;
         if((this.bitField & 64) == 64) {
            size = total + CodedOutputStream.computeBytesSize(9, this.note);
         }

         total = this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size + total;
         return this.memoizedSerializedSize;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Fields are written in ascending field number under the same bit tests as
      // getSerializedSize, so the written length matches the cached size.
      if((this.bitField & 1) == 1) {
         output.writeInt32(1, this.category);
      }

      if((this.bitField & 2) == 2) {
         output.writeInt32(2, this.severity);
      }

      if((this.bitField & 4) == 4) {
         output.writeInt32(3, this.state);
      }

      if((this.bitField & 8) == 8) {
         output.writeInt32(6, this.cause);
      }

      if((this.bitField & 16) == 16) {
         output.writeBytes(7, this.detail);
      }

      if((this.bitField & 32) == 32) {
         output.writeInt32(8, this.kind);
      }

      if((this.bitField & 64) == 64) {
         output.writeBytes(9, this.note);
      }

      // Unknown fields come after all known ones, so a rejected enum value is written back after
      // them rather than in its original position.
      this.unknownFields.writeTo(output);
   }

   static {
      EventLog instance = new EventLog();
      defaultInstance = instance;
      instance.makeImmutable();
   }
}
