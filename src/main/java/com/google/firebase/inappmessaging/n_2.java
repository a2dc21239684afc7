/*
 * Holds exactly one of four sub-messages (k_2, p_2, o_2 or m_2) in the single field b, with its
 * field number 1 to 4 in a, or 0 when none is set. It moves that value to and from protobuf wire
 * form. Parsing sets a and b together for each matching tag, so a later, different field replaces
 * an earlier one. The sizing and writing methods cast b according to a and handle only that one
 * field. Merging picks its visitor call from a helper applied to a()'s result.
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

public final class n_2 extends GeneratedMessageLite<n_2, n_2.a_2> implements g_2 {
   /**
    * Every cast of b is chosen by the value of a, so the two must always be changed together.
    */
   public int a = 0;
   public Object b;
   public static final n_2 c = new n_2();
   public static volatile Parser<n_2> d;

   // maps the set field number to the content case; no field set gives 5
   public int a() {
      // So 5 means empty, 1 to 4 equal the field number, and 0 is left for values outside 0 to 4.
      switch (this.a) {
         case 0:
            return 5;
         case 1:
            return 1;
         case 2:
            return 2;
         case 3:
            return 3;
         case 4:
            return 4;
         default:
            return 0;
      }
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method.ordinal()) {
         case 0:
            return c;
         case 1:
            // merge the other message's content through the visitor
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            n_2 other = (n_2)arg1;
            // The branch comes from b_2.b applied to other's case. Branches 0 to 3 pass r a flag
            // saying whether this already holds field 1, 2, 3 or 4 in turn. Branch 4 tells the
            // visitor whether this has any field set.
            switch (com.google.common.collect.b_2.b(other.a())) {
               case 0:
                  this.b = visitor.r(this.a == 1, this.b, other.b);
                  break;
               case 1:
                  this.b = visitor.r(this.a == 2, this.b, other.b);
                  break;
               case 2:
                  this.b = visitor.r(this.a == 3, this.b, other.b);
                  break;
               case 3:
                  this.b = visitor.r(this.a == 4, this.b, other.b);
                  break;
               case 4:
                  visitor.visitOneofNotSet(this.a != 0);
            }

            // Only for the MergeFromVisitor.INSTANCE visitor, and only when other has a field set,
            // does this take other's field number. An empty other leaves a unchanged.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE && other.a != 0) {
               this.a = other.a;
            }

            return this;
         case 2:
            // read the content from the input stream
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.u();
                  // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2 (field number times
                  // 8 plus 2), matching the values stored in a.
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        // Merges into the existing value only when a already says field 1 is held.
                        // Otherwise the new k_2 replaces whatever b held, and a is overwritten.
                        // Example: tag 18 then tag 10 leaves a at 1 and drops the p_2 value.
                        if (this.a == 1) {
                           subBuilder = (k_2.a_2)((k_2)this.b).toBuilder();
                        }

                        // The parser comes from a default instance; the other cases use p_2.g,
                        // o_2.c and m_2.j the same way.
                        this.b = input.readMessage(k_2.f.getParserForType(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom((k_2)this.b);
                           this.b = subBuilder.buildPartial();
                        }

                        this.a = 1;
                        break;
                     }
                     case 18: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.a == 2) {
                           subBuilder = (p_2.a_2)((p_2)this.b).toBuilder();
                        }

                        this.b = input.readMessage(p_2.g.getParserForType(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom((p_2)this.b);
                           this.b = subBuilder.buildPartial();
                        }

                        this.a = 2;
                        break;
                     }
                     case 26: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.a == 3) {
                           subBuilder = (o_2.a_2)((o_2)this.b).toBuilder();
                        }

                        this.b = input.readMessage(o_2.c.getParserForType(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom((o_2)this.b);
                           this.b = subBuilder.buildPartial();
                        }

                        this.a = 3;
                        break;
                     }
                     case 34: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.a == 4) {
                           subBuilder = (m_2.a_2)((m_2)this.b).toBuilder();
                        }

                        this.b = input.readMessage(m_2.j.getParserForType(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom((m_2)this.b);
                           this.b = subBuilder.buildPartial();
                        }

                        this.a = 4;
                        break;
                     }
                     default:
                        // When x returns false for an unmatched tag, reading stops; otherwise the
                        // loop takes the next tag.
                        if (!input.x(tag)) {
                           done = true;
                        }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e);
               } catch (IOException e) {
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
               }
            }
            break;
         case 3:
            return null;
         case 4:
            return new n_2();
         case 5:
            return new n_2.a_2(null);
         case 6:
            break;
         case 7:
            // Double-checked locking on the volatile d, so at most one parser is built even under
            // concurrent first calls.
            if (d == null) {
               synchronized(n_2.class) {
                  if (d == null) {
                     d = new GeneratedMessageLite.DefaultInstanceBasedParser<>(c);
                  }
               }
            }

            return d;
         default:
            throw new UnsupportedOperationException();
      }

      // Reached after parsing and for ordinal 6, returning the shared default c.
      return c;
   }

   @Override
   public int getSerializedSize() {
      // A cached size other than -1 is reused; -1 means not yet computed.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      size = 0;
      // At most one of these tests can pass, so an empty message sizes to 0. The cast is valid
      // only because a and b were set together.
      if (this.a == 1) {
         size += CodedOutputStream.l(1, (k_2)this.b);
      }

      if (this.a == 2) {
         size += CodedOutputStream.l(2, (p_2)this.b);
      }

      if (this.a == 3) {
         size += CodedOutputStream.l(3, (o_2)this.b);
      }

      if (this.a == 4) {
         size += CodedOutputStream.l(4, (m_2)this.b);
      }

      this.memoizedSerializedSize = size;
      return size;
   }

   @Override
   public void writeTo(CodedOutputStream stream) throws IOException {
      // Mirrors getSerializedSize: only the field named by a is handled, with the same field
      // number and cast.
      if (this.a == 1) {
         stream.F(1, (k_2)this.b);
      }

      if (this.a == 2) {
         stream.F(2, (p_2)this.b);
      }

      if (this.a == 3) {
         stream.F(3, (o_2)this.b);
      }

      if (this.a == 4) {
         stream.F(4, (m_2)this.b);
      }
   }

   static {
      // Freezes the default instance; c is assigned above before this block runs.
      c.makeImmutable();
   }

   /**
    * Builder seeded with the default c. The ConstructorMarker overload, called from dynamicMethod
    * with null, only delegates.
    */
   public static final class a_2 extends GeneratedMessageLite.Builder<n_2, n_2.a_2> implements g_2 {
      public a_2() {
         super(n_2.c);
      }

      public a_2(ConstructorMarker marker) {
         this();
      }
   }
}
