/*
 * Defines a protobuf-lite message with five fields: q_2 messages a and b as fields 1 and 2, string
 * c as field 3, j_2 message d as field 4, and string e as field 5. Message fields count as present
 * when non-null and strings when non-empty. The getters substitute each type's static instance for
 * null. During parsing, a message field that appears again is merged into the earlier value, while
 * strings are replaced. dynamicMethod also serves visitor merges, new instances and builders, and
 * a lazily built parser around the frozen default instance f.
 */
package com.google.firebase.inappmessaging;

import access.BuilderAccess;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

import messages.ReadableMessage;

public final class k_2 extends GeneratedMessageLite<k_2, k_2.a_2> implements ReadableMessage {
  public static volatile Parser<k_2> g;
  public static final k_2 f = new k_2();
  public q_2 a;
  public q_2 b;
  public j_2 d;
  public String c = "";
  public String e = "";

  static {
    f.makeImmutable();
  }

  /**
   * Returns field d, or j_2.b when it is null.
   */
  public j_2 a() {
    j_2 value = this.d;
    return value == null ? j_2.b : value;
  }

  /**
   * Returns field b, or q_2.c when it is null.
   */
  public q_2 b() {
    q_2 value = this.b;
    return value == null ? q_2.c : value;
  }

  /**
   * Backs field 1: returns a, or q_2.c when it is null.
   */
  public q_2 c() {
    q_2 value = a;
    return value == null ? q_2.c : value;
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return f;
      case 1: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        k_2 other = (k_2) arg1;
        // With a merge visitor, two non-null messages are combined and a single non-null one is
        // kept. Strings below follow the non-empty rule instead.
        a = visitor.visitMessage(a, other.a);
        this.b = visitor.visitMessage(this.b, other.b);
        c = visitor.visitString(!c.isEmpty(), c, !other.c.isEmpty(), other.c);
        this.d = visitor.visitMessage(this.d, other.d);
        this.e = visitor.visitString(!this.e.isEmpty(), this.e, !other.e.isEmpty(), other.e);
        return this;
      }
      case 2: {
        // Reads fields from the input stream until the end tag; repeated messages are merged.
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.u();
            if (tag != 0) {
              // Tag 10 is field 1, length-delimited. If field 1 arrives twice, the second q_2 is
              // merged into the first through a builder, so fields set only in the first one
              // survive.
              if (tag == 10) {
                q_2 current = a;
                GeneratedMessageLite.Builder builder;
                if (current != null) {
                  builder = (q_2.a_2) current.toBuilder();
                } else {
                  builder = null;
                }
                // The field takes the parsed value at once, which is the final result when there
                // was no earlier value.
                q_2 parsed = a = input.readMessage(q_2.parser(), extensionRegistry);
                if (builder != null) {
                  builder.mergeFrom(parsed);
                  a = (q_2) builder.buildPartial();
                }
                continue;
              }
              // Tag 18 is field 2, merged with any earlier b in the same way.
              if (tag == 18) {
                q_2 current = this.b;
                GeneratedMessageLite.Builder builder;
                if (current != null) {
                  builder = (q_2.a_2) current.toBuilder();
                } else {
                  builder = null;
                }
                q_2 parsed = this.b = input.readMessage(q_2.parser(), extensionRegistry);
                if (builder != null) {
                  builder.mergeFrom(parsed);
                  this.b = (q_2) builder.buildPartial();
                }
                continue;
              }
              // Tags 26 and 42 carry the strings for fields 3 and 5. The last occurrence wins.
              if (tag == 26) {
                c = input.t();
                continue;
              }
              // Tag 34 is field 4, merged with any earlier d through a j_2 builder.
              if (tag == 34) {
                j_2 current = this.d;
                GeneratedMessageLite.Builder builder;
                if (current != null) {
                  builder = (j_2.a_2) current.toBuilder();
                } else {
                  builder = null;
                }
                j_2 parsed = this.d = input.readMessage(j_2.parser(), extensionRegistry);
                if (builder != null) {
                  builder.mergeFrom(parsed);
                  this.d = (j_2) builder.buildPartial();
                }
                continue;
              }
              if (tag == 42) {
                this.e = input.t();
                continue;
              }
              // Unmatched nonzero tags go to input.x, and the loop continues while it returns
              // true.
              if (input.x(tag)) {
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
        break;
      }
      case 3:
        return null;
      case 4:
        return new k_2();
      case 5:
        return new k_2.a_2(null);
      case 6:
        break;
      case 7:
        // Double-checked locking on the volatile g builds the parser only once.
        if (g == null) {
          synchronized (k_2.class) {
            if (g == null) {
              g = new GeneratedMessageLite.DefaultInstanceBasedParser<>(f);
            }
          }
        }
        return g;
      default:
        throw new UnsupportedOperationException();
    }
    return f;
  }

  @Override
  public int getSerializedSize() {
    int memoizedSerializedSize = this.memoizedSerializedSize;
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }
    int size = 0;
    // Field 1 is tested on a but sized through c(), which returns a itself when a is non-null.
    // Fields are counted in order 1 to 5, as writeTo writes them.
    if (a != null) {
      size = 0 + CodedOutputStream.l(1, c());
    }
    if (b != null) {
      size += CodedOutputStream.l(2, b());
    }
    if (!c.isEmpty()) {
      size += CodedOutputStream.computeStringSize(3, c);
    }
    // Field 4 is sized through a(), which returns d.
    if (d != null) {
      size += CodedOutputStream.l(4, a());
    }
    if (!e.isEmpty()) {
      size += CodedOutputStream.computeStringSize(5, e);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream stream) throws IOException {
    // Each field is written under the same test used for sizing, so the byte count cached by
    // getSerializedSize matches what is written.
    if (a != null) {
      stream.F(1, c());
    }
    if (b != null) {
      stream.F(2, b());
    }
    if (!c.isEmpty()) {
      stream.writeString(3, c);
    }
    if (d != null) {
      stream.F(4, a());
    }
    if (!e.isEmpty()) {
      stream.writeString(5, e);
    }
  }

  public static final class a_2 extends GeneratedMessageLite.Builder<k_2, k_2.a_2> implements ReadableMessage {
    /**
     * Both constructors start from the frozen default instance f.
     */
    public a_2() {
      super(k_2.f);
    }

    public a_2(BuilderAccess access) {
      super(k_2.f);
    }
  }
}
