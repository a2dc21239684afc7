/*
 * Holds a string and an optional j_2 sub-message and moves them to and from protobuf wire form.
 * The parse branch of dynamicMethod fills both from tags 10 and 18. getSerializedSize and writeTo
 * then handle only a non-empty string as field 1 and a non-null sub-message as field 2, in that
 * order. Builder and parser both start from the immutable default c.
 */
package com.google.firebase.inappmessaging;

import access.ConstructorMarker;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import m3.g_2;

import java.io.IOException;

public final class o_2 extends GeneratedMessageLite<o_2, o_2.a_2> implements g_2 {
   /**
    * Empty means unset: sizing and writing skip it, and merge passes it to the visitor as absent.
    */
   public String a = "";
   public j_2 b;
   public static final o_2 c = new o_2();
   public static volatile Parser<o_2> d;

   /**
    * Despite its name, reads the sub-message field b, not the string a. It returns j_2.b in place
    * of null so callers never get null.
    */
   public j_2 a() {
      return this.b == null ? j_2.b : this.b;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // Ordinals 0 and 6 give the default c, 1 merges, 2 parses, 3 gives null, 4 a new message, 5
      // a builder and 7 the parser; others throw.
      switch (method.ordinal()) {
         case 0:
            return c;
         case 1:
            // merge the other message's fields through the visitor
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            o_2 other = (o_2)arg1;
            this.a = visitor.visitString(!this.a.isEmpty(), this.a, !other.a.isEmpty(), other.a);
            this.b = visitor.visitMessage(this.b, other.b);
            return this;
         case 2:
            // read fields from the input stream
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.u();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     // Tag 10 is field 1 with wire type 2 (1 times 8 plus 2). A repeated string
                     // simply overwrites the earlier one.
                     case 10: {
                        String s = input.t();
                        this.a = s;
                        break;
                     }
                     case 18: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        // An existing sub-message is copied into a builder so a second tag 18
                        // merges into it instead of replacing it.
                        if (this.b != null) {
                           subBuilder = (j_2.a_2)this.b.toBuilder();
                        }

                        this.b = input.readMessage(j_2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.b);
                           this.b = (j_2)subBuilder.buildPartial();
                        }
                        break;
                     }
                     default:
                        // When x returns false for an unmatched tag, reading stops.
                        if (!input.x(tag)) {
                           done = true;
                        }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Errors are rethrown unchecked, with an IOException first turned into an
                  // InvalidProtocolBufferException.
                  throw new RuntimeException(e);
               } catch (IOException e) {
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
               }
            }
            break;
         case 3:
            return null;
         case 4:
            return new o_2();
         case 5:
            return new o_2.a_2(null);
         case 6:
            break;
         case 7:
            // Double-checked locking on the volatile d builds the parser once.
            if (d == null) {
               synchronized(o_2.class) {
                  if (d == null) {
                     d = new GeneratedMessageLite.DefaultInstanceBasedParser<>(c);
                  }
               }
            }

            return d;
         default:
            throw new UnsupportedOperationException();
      }

      // Reached after parsing and for ordinal 6, returning the default c, not this.
      return c;
   }

   @Override
   public int getSerializedSize() {
      // Reuses a cached size unless it is -1. Example: a = "" with b null gives 0.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      size = 0;
      if (!this.a.isEmpty()) {
         size += CodedOutputStream.computeStringSize(1, this.a);
      }

      if (this.b != null) {
         size += CodedOutputStream.l(2, this.a());
      }

      this.memoizedSerializedSize = size;
      return size;
   }

   @Override
   public void writeTo(CodedOutputStream stream) throws IOException {
      // Same tests and order as getSerializedSize, so the computed size matches what is written.
      if (!this.a.isEmpty()) {
         stream.writeString(1, this.a);
      }

      if (this.b != null) {
         stream.F(2, this.a());
      }
   }

   static {
      // Freezes the shared default once the class loads.
      c.makeImmutable();
   }

   /**
    * Builder seeded with the default c; the marker overload only delegates.
    */
   public static final class a_2 extends GeneratedMessageLite.Builder<o_2, o_2.a_2> implements g_2 {
      public a_2() {
         super(o_2.c);
      }

      public a_2(ConstructorMarker marker) {
         this();
      }
   }
}
