/*
 * Defines a protobuf lite message with six optional fields: q_2 sub-messages at fields 1 and 2 (a,
 * b), a string at 3 (c), an l_2 at 4 (d), a j_2 at 5 (e) and a string at 6 (f). getSerializedSize
 * and writeTo skip the same unset fields, null messages and empty strings, in field order.
 * dynamicMethod is the runtime's entry point for new instances and builders, merging, stream
 * parsing and fetching the shared default g or the lazily built parser h.
 */
package com.google.firebase.inappmessaging;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import proto.MessageOrBuilder;

import java.io.IOException;

public final class p_2 extends GeneratedMessageLite<p_2, p_2.a_2>
    implements MessageOrBuilder {
  /**
   * Field 1; null means unset, so it is neither sized nor written.
   */
  public q_2 a;
  /**
   * Field 1, or the default instance when unset.
   */
  public q_2 d() {
    return a == null ? q_2.c : a;
  }
  public q_2 b;
  /**
   * Field 2, or the default instance when unset.
   */
  public q_2 c() {
    return b == null ? q_2.c : b;
  }
  /**
   * Field 3; the empty string counts as unset and is left out of the output, as is f for field 6.
   */
  public String c = "";
  public l_2 d;
  /**
   * Field 4, or the default instance when unset.
   */
  public l_2 b() {
    return d == null ? l_2.c : d;
  }
  public j_2 e;
  /**
   * Field 5, or the default instance when unset.
   */
  public j_2 a() {
    return e == null ? j_2.b : e;
  }
  public String f = "";

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed; after the first full walk the cached sum is returned directly.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each test mirrors one in writeTo, so the total equals the bytes writeTo emits for the same
    // state.
    if (a != null) {
      size += CodedOutputStream
        .l(1, d());
    }
    if (b != null) {
      size += CodedOutputStream
        .l(2, c());
    }
    if (!c.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, c);
    }
    if (d != null) {
      size += CodedOutputStream
        .l(4, b());
    }
    if (e != null) {
      size += CodedOutputStream
        .l(5, a());
    }
    if (!f.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(6, f);
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields go out in ascending field number; a message with nothing set writes zero bytes.
    if (a != null) {
      output.F(1, d());
    }
    if (b != null) {
      output.F(2, c());
    }
    if (!c.isEmpty()) {
      output.writeString(3, c);
    }
    if (d != null) {
      output.F(4, b());
    }
    if (e != null) {
      output.F(5, a());
    }
    if (!f.isEmpty()) {
      output.writeString(6, f);
    }
  }

  public static final class a_2 extends
      GeneratedMessageLite.Builder<
        p_2, a_2> implements
      MessageOrBuilder {
    public a_2() {
      super(g);
    }
  }
  // Dispatches on the ordinal of the requested operation.
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 4: {
        return new p_2();
      }
      case 0: {
        return g;
      }
      case 3: {
        return null;
      }
      case 5: {
        return new a_2();
      }
      case 1: {
        // merge the set fields of another message
        Visitor visitor = (Visitor) arg0;
        p_2 other = (p_2) arg1;
        // For strings the visitor also gets each side's non-empty flag, which is how it tells a
        // set value from the default.
        a = visitor.visitMessage(a, other.a);
        b = visitor.visitMessage(b, other.b);
        c = visitor.visitString(
            !c.isEmpty(), c,
            !other.c.isEmpty(), other.c);
        d = visitor.visitMessage(d, other.d);
        e = visitor.visitMessage(e, other.e);
        f = visitor.visitString(
            !f.isEmpty(), f,
            !other.f.isEmpty(), other.f);
        return this;
      }
      case 2: {
        // read fields from the stream until tag 0 or an unskippable tag
        CodedInputStream input =
            (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // A tag packs (field << 3) | wireType; field 1 with length-delimited type 2 gives 8 |
            // 2 = 10, field 2 gives 18, and so on up to field 6 at 50.
            int tag = input.u();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                q_2.a_2 subBuilder = null;
                // When field 1 already holds a message, the newly read one is merged onto a
                // builder of the old, so two field 1 occurrences in one stream combine instead of
                // the last replacing the first; fields 2, 4 and 5 work the same way.
                if (a != null) {
                  subBuilder = a.toBuilder();
                }
                a = input.readMessage(q_2.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(a);
                  a = subBuilder.buildPartial();
                }

                break;
              }
              case 18: {
                q_2.a_2 subBuilder = null;
                if (b != null) {
                  subBuilder = b.toBuilder();
                }
                b = input.readMessage(q_2.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(b);
                  b = subBuilder.buildPartial();
                }

                break;
              }
              case 26: {
                // Strings are not merged: a repeated field 3 or 6 overwrites, so the last
                // occurrence wins.
                String s = input.t();

                c = s;
                break;
              }
              case 34: {
                l_2.a_2 subBuilder = null;
                if (d != null) {
                  subBuilder = d.toBuilder();
                }
                d = input.readMessage(l_2.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(d);
                  d = subBuilder.buildPartial();
                }

                break;
              }
              case 42: {
                j_2.a_2 subBuilder = null;
                if (e != null) {
                  subBuilder = e.toBuilder();
                }
                e = input.readMessage(j_2.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(e);
                  e = subBuilder.buildPartial();
                }

                break;
              }
              case 50: {
                String s = input.t();

                f = s;
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()));
          }
        }
      }
      case 6: {
        return g;
      }
      case 7: {
        // Double-checked creation: the unlocked read avoids locking once h is set, and the reread
        // under the lock stops two threads from each building a parser.
        Parser<p_2> parser = h;
        if (parser == null) {
          synchronized (p_2.class) {
            parser = h;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<
                      p_2>(
                      g);
              h = parser;
            }
          }
        }
        return parser;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Shared default instance, frozen by makeImmutable; the builder and cases 0 and 6 all hand out
   * this one object.
   */
  public static final p_2 g;
  static {
    g = new p_2();
    g.makeImmutable();
  }

  /**
   * volatile so a parser stored in case 7 is seen fully built by threads reading it outside the
   * lock.
   */
  public static volatile Parser<p_2> h;
}
