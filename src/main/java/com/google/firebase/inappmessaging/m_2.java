/*
 * Holds a message with two q_2 sub-messages, three strings, two l_2 and two j_2 sub-messages, and
 * moves it to and from protobuf wire form through GeneratedMessageLite. Reading goes through
 * dynamicMethod, whose parse branch fills the fields tag by tag. Writing goes through
 * getSerializedSize and writeTo, which handle the same fields under field numbers 1 to 9 and skip
 * empty strings and null messages. The getters swap in each type's shared default for a null
 * field, so neither callers nor the writers see null. One shared immutable default instance, j,
 * seeds the builder and the parser.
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

public final class m_2 extends GeneratedMessageLite<m_2, m_2.a_2> implements g_2 {
   /**
    * Sub-message fields stay null until set. Null means absent: the field is skipped when sizing
    * and writing, and the getters return a default in its place.
    */
   public q_2 a;
   public q_2 b;
   /**
    * Strings start as "" rather than null, and an empty value counts as unset. It is never
    * written, and merge passes its emptiness to the visitor as the has-value flag.
    */
   public String c;
   public String d;
   public String e;
   public l_2 f;
   public j_2 g;
   public l_2 h;
   public j_2 i;
   /**
    * Shared default instance, frozen in the static block. Several dynamicMethod requests return
    * it, and it seeds every builder and the parser.
    */
   public static final m_2 j = new m_2();
   /**
    * Created lazily on first request. It is volatile so the double-checked locking in
    * dynamicMethod hands other threads a fully built parser.
    */
   public static volatile Parser<m_2> k;

   public m_2() {
      this.c = "";
      this.d = "";
      this.e = "";
   }

   /**
    * Getter names do not match field names: f reads a, a reads b, c reads f, b reads g, e reads h
    * and d reads i. Each returns the type's default instance when its field is null.
    */
   public q_2 f() {
      return this.a == null ? q_2.c : this.a;
   }

   public q_2 a() {
      return this.b == null ? q_2.c : this.b;
   }

   public l_2 c() {
      return this.f == null ? l_2.c : this.f;
   }

   public j_2 b() {
      return this.g == null ? j_2.b : this.g;
   }

   public l_2 e() {
      return this.h == null ? l_2.c : this.h;
   }

   public j_2 d() {
      return this.i == null ? j_2.b : this.i;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // Dispatches on the ordinal of the requested operation. Ordinals 0 and 6 give the default j,
      // 1 merges, 2 parses, 3 gives null, 4 a new empty message, 5 a new builder and 7 the parser;
      // any other ordinal throws.
      switch (method.ordinal()) {
         case 0:
            return j;
         case 1:
            // merge the other message's fields through the visitor
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            m_2 other = (m_2)arg1;
            this.a = visitor.visitMessage(this.a, other.a);
            this.b = visitor.visitMessage(this.b, other.b);
            this.c = visitor.visitString(!this.c.isEmpty(), this.c, !other.c.isEmpty(), other.c);
            this.d = visitor.visitString(!this.d.isEmpty(), this.d, !other.d.isEmpty(), other.d);
            this.e = visitor.visitString(!this.e.isEmpty(), this.e, !other.e.isEmpty(), other.e);
            this.f = visitor.visitMessage(this.f, other.f);
            this.g = visitor.visitMessage(this.g, other.g);
            this.h = visitor.visitMessage(this.h, other.h);
            this.i = visitor.visitMessage(this.i, other.i);
            return this;
         case 2:
            // read fields from the input stream
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            // Reads one tag per pass until a tag of 0 arrives or x rejects an unmatched tag.
            while(!done) {
               try {
                  int tag = input.u();
                  // Tags follow protobuf's rule of field number times 8 plus wire type, here type
                  // 2 (length-delimited). So 10 is field 1, 18 field 2 and 74 field 9, and 26, 34
                  // and 42 are the three string fields.
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        // If a is already set, a builder copy of it is taken first, so the newly
                        // read value is merged into it instead of replacing it. A field 1
                        // appearing twice in the input thus combines both occurrences. The other
                        // sub-message cases repeat this.
                        if (this.a != null) {
                           subBuilder = (q_2.a_2)this.a.toBuilder();
                        }

                        this.a = input.readMessage(q_2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.a);
                           this.a = (q_2)subBuilder.buildPartial();
                        }
                        break;
                     }
                     case 18: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.b != null) {
                           subBuilder = (q_2.a_2)this.b.toBuilder();
                        }

                        this.b = input.readMessage(q_2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.b);
                           this.b = (q_2)subBuilder.buildPartial();
                        }
                        break;
                     }
                     case 26: {
                        // Strings have no merge step: a later tag 26 simply overwrites the earlier
                        // value.
                        String s = input.t();
                        this.c = s;
                        break;
                     }
                     case 34: {
                        String s = input.t();
                        this.d = s;
                        break;
                     }
                     case 42: {
                        String s = input.t();
                        this.e = s;
                        break;
                     }
                     case 50: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.f != null) {
                           subBuilder = (l_2.a_2)this.f.toBuilder();
                        }

                        this.f = input.readMessage(l_2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.f);
                           this.f = (l_2)subBuilder.buildPartial();
                        }
                        break;
                     }
                     case 58: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.g != null) {
                           subBuilder = (j_2.a_2)this.g.toBuilder();
                        }

                        this.g = input.readMessage(j_2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.g);
                           this.g = (j_2)subBuilder.buildPartial();
                        }
                        break;
                     }
                     case 66: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.h != null) {
                           subBuilder = (l_2.a_2)this.h.toBuilder();
                        }

                        this.h = input.readMessage(l_2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.h);
                           this.h = (l_2)subBuilder.buildPartial();
                        }
                        break;
                     }
                     case 74: {
                        GeneratedMessageLite.Builder subBuilder = null;
                        if (this.i != null) {
                           subBuilder = (j_2.a_2)this.i.toBuilder();
                        }

                        this.i = input.readMessage(j_2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.i);
                           this.i = (j_2)subBuilder.buildPartial();
                        }
                        break;
                     }
                     default:
                        // When x returns false for an unmatched tag, reading stops; otherwise the
                        // loop moves on to the next tag.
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
            return new m_2();
         case 5:
            return new m_2.a_2(null);
         case 6:
            break;
         case 7:
            // The unlocked check skips the lock once k exists. The second check inside the lock
            // stops two racing threads from each building a parser.
            if (k == null) {
               synchronized(m_2.class) {
                  if (k == null) {
                     k = new GeneratedMessageLite.DefaultInstanceBasedParser<>(j);
                  }
               }
            }

            return k;
         default:
            throw new UnsupportedOperationException();
      }

      // Reached after parsing and for ordinal 6, so both return the shared default j, not this
      // message.
      return j;
   }

   @Override
   public int getSerializedSize() {
      // A cached value other than -1 is returned at once; -1 means not yet computed. Example: with
      // only c non-empty, every other test fails and the size is just computeStringSize(3, c).
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }

      size = 0;
      if (this.a != null) {
         // Presence is tested on the raw field while the getter's result is passed. For a non-null
         // field both are the same object.
         size += CodedOutputStream.l(1, this.f());
      }

      if (this.b != null) {
         size += CodedOutputStream.l(2, this.a());
      }

      if (!this.c.isEmpty()) {
         size += CodedOutputStream.computeStringSize(3, this.c);
      }

      if (!this.d.isEmpty()) {
         size += CodedOutputStream.computeStringSize(4, this.d);
      }

      if (!this.e.isEmpty()) {
         size += CodedOutputStream.computeStringSize(5, this.e);
      }

      if (this.f != null) {
         size += CodedOutputStream.l(6, this.c());
      }

      if (this.g != null) {
         size += CodedOutputStream.l(7, this.b());
      }

      if (this.h != null) {
         size += CodedOutputStream.l(8, this.e());
      }

      if (this.i != null) {
         size += CodedOutputStream.l(9, this.d());
      }

      // Stored so the next call returns it without recomputing.
      this.memoizedSerializedSize = size;
      return size;
   }

   @Override
   public void writeTo(CodedOutputStream stream) throws IOException {
      // Uses the same presence tests, field numbers and order as getSerializedSize. The two must
      // stay in step for the computed size to describe what is written here.
      if (this.a != null) {
         stream.F(1, this.f());
      }

      if (this.b != null) {
         stream.F(2, this.a());
      }

      if (!this.c.isEmpty()) {
         stream.writeString(3, this.c);
      }

      if (!this.d.isEmpty()) {
         stream.writeString(4, this.d);
      }

      if (!this.e.isEmpty()) {
         stream.writeString(5, this.e);
      }

      if (this.f != null) {
         stream.F(6, this.c());
      }

      if (this.g != null) {
         stream.F(7, this.b());
      }

      if (this.h != null) {
         stream.F(8, this.e());
      }

      if (this.i != null) {
         stream.F(9, this.d());
      }
   }

   static {
      // Freezes the default once the class loads. j is already assigned here because static
      // initializers run in textual order.
      j.makeImmutable();
   }

   /**
    * Builder seeded with the default j. The ConstructorMarker overload only delegates to the
    * no-argument constructor, and dynamicMethod calls it with null.
    */
   public static final class a_2 extends GeneratedMessageLite.Builder<m_2, m_2.a_2> implements g_2 {
      public a_2() {
         super(m_2.j);
      }

      public a_2(ConstructorMarker marker) {
         this();
      }
   }
}
