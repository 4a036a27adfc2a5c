/*
 * Carries five optional protobuf-lite fields, numbers 1, 3, 6, 7 and 8. A field counts as present
 * only when its bit in bitField0_ is set. GeneratedMessageLite calls dynamicMethod to parse,
 * merge, and create instances, builders and the shared parser. Parsing sets values and bits, and
 * getSerializedSize and writeTo then emit exactly the fields whose bits are on. Fields 1 and 3 are
 * accepted only when a FragmentTransactions check passes.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import app.adapters.FragmentTransactions;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class FiveFieldMessage extends GeneratedMessageLite {
   public static final FiveFieldMessage DEFAULT_INSTANCE;
   /**
    * Volatile so that the double-checked lock in dynamicMethod hands other threads a fully built
    * parser.
    */
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
   public boolean active;
   /**
    * Presence bits: 1 first, 2 second, 4 active, 8 width, 16 height. A field set to zero with its
    * bit on is still written.
    */
   public int bitField0_;
   public int first;
   public int height;
   public int second;
   public int width;

   static {
      FiveFieldMessage instance = new FiveFieldMessage();
      DEFAULT_INSTANCE = instance;
      instance.makeImmutable();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         return DEFAULT_INSTANCE;
      case 1:
         GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
         FiveFieldMessage other = (FiveFieldMessage)arg1;
         this.first = visitor.visitInt((this.bitField0_ & 1) == 1, this.first, (other.bitField0_ & 1) == 1, other.first);
         this.second = visitor.visitInt((this.bitField0_ & 2) == 2, this.second, (other.bitField0_ & 2) == 2, other.second);
         this.active = visitor.visitBoolean((this.bitField0_ & 4) == 4, this.active, (other.bitField0_ & 4) == 4, other.active);
         this.width = visitor.visitInt((this.bitField0_ & 8) == 8, this.width, (other.bitField0_ & 8) == 8, other.width);
         this.height = visitor.visitInt((this.bitField0_ & 16) == 16, this.height, (other.bitField0_ & 16) == 16, other.height);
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
               // A tag is (field << 3) | wire type, and every field here is a varint (type 0). So
               // tag 8 is field 1, 24 is field 3, 48 is field 6, 56 is field 7 and 64 is field 8.
               // Tag 0 marks the end of input.
               int tag = input.readTag();
               if(tag != 0) {
                  if(tag == 8) {
                     int value = input.readInt32();
                     // When isValidScale returns 0, the number is not put in first and bit 1 stays
                     // clear. mergeVarintField keeps it as unknown field 1, so writeTo still emits
                     // it through unknownFields.
                     if(FragmentTransactions.isValidScale(value) == 0) {
                        this.mergeVarintField(1, value);
                     } else {
                        this.bitField0_ |= 1;
                        this.first = value;
                     }
                  } else if(tag == 24) {
                     int value = input.readInt32();
                     if(FragmentTransactions.isValidKind(value) == 0) {
                        this.mergeVarintField(3, value);
                     } else {
                        this.bitField0_ |= 2;
                        this.second = value;
                     }
                  } else if(tag != 48) {
                     if(tag != 56) {
                        if(tag != 64) {
                           // Other tags, including known field numbers with another wire type, go
                           // to parseUnknownField, and a false return stops the loop.
                           if(!this.parseUnknownField(tag, input)) {
                              done = true;
                           }
                        } else {
                           this.bitField0_ |= 16;
                           this.height = input.readInt32();
                        }
                     } else {
                        this.bitField0_ |= 8;
                        this.width = input.readInt32();
                     }
                  } else {
                     this.bitField0_ |= 4;
                     this.active = input.readBool();
                  }
               } else {
                  done = true;
               }
            } catch (InvalidProtocolBufferException e) {
               throw new RuntimeException(e);
            } catch (IOException e) {
               // An IOException is rewrapped as InvalidProtocolBufferException with the same
               // message, so both failure paths surface as a RuntimeException around that type.
               throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
            }
         }
         // Leaving the switch here returns DEFAULT_INSTANCE from the end of the method.
         break;
      case 3:
         return null;
      case 4:
         return new FiveFieldMessage();
      case 5:
         return new FiveFieldMessageBuilder(DEFAULT_INSTANCE);
      case 6:
         break;
      case 7:
         if(PARSER == null) {
            synchronized(FiveFieldMessage.class) {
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
      // -1 means the size is not yet computed, and the sum below is stored for later calls.
      // Example: first = 1 and width = 300 give 2 bytes (tag plus value) plus 3 bytes (tag plus
      // two-byte varint), so 5 before unknown fields.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         if((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeEnumSize(1, this.first);
         } else {
            size = 0;
         }

         if((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeEnumSize(3, this.second);
         }

         if((this.bitField0_ & 4) == 4) {
            // A bool always takes one byte, so sizing with true matches any value of active.
            size += CodedOutputStream.computeBoolSize(6, true);
         }

         if((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(7, this.width);
         }

         if((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(8, this.height);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Must emit the same fields that getSerializedSize counts, or the memoized size would not
      // match the bytes written.
      if((this.bitField0_ & 1) == 1) {
         output.writeEnum(1, this.first);
      }

      if((this.bitField0_ & 2) == 2) {
         output.writeEnum(3, this.second);
      }

      if((this.bitField0_ & 4) == 4) {
         output.writeBool(6, this.active);
      }

      if((this.bitField0_ & 8) == 8) {
         output.writeInt32(7, this.width);
      }

      if((this.bitField0_ & 16) == 16) {
         output.writeInt32(8, this.height);
      }

      this.unknownFields.writeTo(output);
   }
}
