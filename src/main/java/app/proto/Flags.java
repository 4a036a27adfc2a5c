/*
 * Carries two optional booleans as a lite protobuf message: warning on field 6 and error on field
 * 7. Presence bits 1 and 2 in bitField decide what is merged, sized and written. dynamicMethod
 * answers runtime requests by ordinal: it merges through a visitor, parses a stream, creates
 * instances and builders, and lazily builds a shared parser.
 */
package app.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Flags extends GeneratedMessageLite {
   public static final Flags defaultInstance;
   public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
   /**
    * Bit 1 marks warning as set and bit 2 marks error. A false value with its bit on is still
    * written.
    */
   public int bitField;
   public boolean warning;
   public boolean error;

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // Starts false on every call and is raised only when the other message has error set, so it
      // needs no else branch.
      boolean otherHasError = false;
      switch(method.ordinal()) {
         case 0:
            return defaultInstance;
         case 1:
            // merges the fields set in the other message into this one
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            Flags other = (Flags)arg1;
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

            this.warning = visitor.visitBoolean(hasThis, this.warning, hasOther, other.warning);
            flags = this.bitField;
            if((flags & 2) == 2) {
               hasThis = true;
            } else {
               hasThis = false;
            }

            flags = other.bitField;
            if((flags & 2) == 2) {
               otherHasError = true;
            }

            this.error = visitor.visitBoolean(hasThis, this.error, otherHasError, other.error);
            // Only the merge visitor ORs the other message's bits in, so a flag set in either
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
                  int tag;
                  try {
                     tag = input.readTag();
                     if(tag != 0) {
                        // Tag 48 is field 6 and tag 56 is field 7, both varints. Tag 0, or a false
                        // result from parseUnknownField, ends reading.
                        if(tag != 48) {
                           if(tag == 56) {
                              this.bitField |= 2;
                              this.error = input.readBool();
                              continue;
                           }

                           if(this.parseUnknownField(tag, input)) {
                              continue;
                           }
                        } else {
                           this.bitField |= 1;
                           this.warning = input.readBool();
                           continue;
                        }
                     }

                     done = true;
                  } catch (InvalidProtocolBufferException e) {
                     // Errors are wrapped in RuntimeException because dynamicMethod declares no
                     // checked exceptions. I/O errors become InvalidProtocolBufferException first.
                     throw new RuntimeException(e);
                  } catch (IOException e) {
                     throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                  }
               }

               // The values were read into this instance; defaultInstance is only the return
               // value.
               return defaultInstance;
            }
         case 3:
            return null;
         case 4:
            return new Flags();
         case 5:
            return new FlagsBuilder(defaultInstance);
         case 6:
            break;
         case 7:
            // Double-checked locking on the class creates the parser once. The volatile field lets
            // other threads see it fully built.
            if(parser == null) {
               synchronized(Flags.class) {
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
      // -1 means the size is not cached yet. A stored size is reused without checking whether the
      // fields have changed.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         int total;
         if((this.bitField & 1) == 1) {
            // The size uses true in place of the real value because any bool encodes as one byte.
            // Each set flag therefore costs 2 bytes, so both set gives 4 plus the unknown fields.
            size = CodedOutputStream.computeBoolSize(6, true) + 0;
         } else {
            size = 0;
         }

         total = size;
         if((this.bitField & 2) == 2) {
            total = size + CodedOutputStream.computeBoolSize(7, true);
         }

         size = this.unknownFields.getSerializedSize() + total;
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      if((this.bitField & 1) == 1) {
         output.writeBool(6, this.warning);
      }

      if((this.bitField & 2) == 2) {
         output.writeBool(7, this.error);
      }

      this.unknownFields.writeTo(output);
   }

   static {
      // defaultInstance is frozen at class load and seeds both the builder in case 5 and the
      // parser in case 7.
      Flags instance = new Flags();
      defaultInstance = instance;
      instance.makeImmutable();
   }
}
