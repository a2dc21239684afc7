/*
 * Defines a protobuf-lite message with a q_2 message a as field 1 and a string b as field 2. A
 * null a and an empty b count as absent: they are skipped when sized and written, and they are
 * ignored as merge sources. a() hands back q_2.c in place of null. While parsing, a second field 1
 * is merged into the first and a second field 2 replaces the first. dynamicMethod also creates
 * instances and builders and lazily builds the parser around the frozen default instance c, which
 * parser() returns.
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

public final class l_2 extends GeneratedMessageLite<l_2, l_2.a_2> implements ReadableMessage {
  public static volatile Parser<l_2> d;
  public static final l_2 c = new l_2();
  public q_2 a;
  public String b = "";

  static {
    // Frozen at class load before any parser or builder is built from it.
    c.makeImmutable();
  }

  public static Parser<l_2> parser() {
    return c.getParserForType();
  }

  /**
   * A null a maps to q_2.c, so callers need not test for null.
   */
  public q_2 a() {
    q_2 value = a;
    return value == null ? q_2.c : value;
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return c;
      case 1: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        l_2 other = (l_2) arg1;
        // A merge visitor combines two non-null a values and otherwise keeps whichever one is
        // non-null.
        a = visitor.visitMessage(a, other.a);
        // An empty b in other is treated as absent and does not overwrite this value.
        b = visitor.visitString(!b.isEmpty(), b, !other.b.isEmpty(), other.b);
        return this;
      }
      case 2: {
        // Reads fields from the input stream until the end tag; a repeated message is merged.
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.u();
            if (tag != 0) {
              // Tag 10 is field 1, length-delimited. A repeated occurrence is merged through a
              // builder made from the current a, so earlier subfields not set again are kept.
              if (tag == 10) {
                q_2 current = a;
                GeneratedMessageLite.Builder builder;
                if (current != null) {
                  builder = (q_2.a_2) current.toBuilder();
                } else {
                  builder = null;
                }
                // a takes the parsed message at once, which is the final result when there was no
                // earlier value.
                q_2 parsed = a = input.readMessage(q_2.parser(), extensionRegistry);
                if (builder != null) {
                  builder.mergeFrom(parsed);
                  a = (q_2) builder.buildPartial();
                }
                continue;
              }
              // Tag 18 is field 2. The last string read wins.
              if (tag == 18) {
                b = input.t();
                continue;
              }
              // Other nonzero tags go to input.x. Reading stops when that returns false or the tag
              // is 0.
              if (input.x(tag)) {
                continue;
              }
            }
            done = true;
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            // I/O errors are rewrapped as InvalidProtocolBufferException with the same message,
            // then rethrown unchecked.
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        break;
      }
      case 3:
        return null;
      case 4:
        return new l_2();
      case 5:
        return new l_2.a_2(null);
      case 6:
        break;
      case 7:
        // Double-checked locking on the volatile d creates the parser only once across threads.
        if (d == null) {
          synchronized (l_2.class) {
            if (d == null) {
              d = new GeneratedMessageLite.DefaultInstanceBasedParser<>(c);
            }
          }
        }
        return d;
      default:
        throw new UnsupportedOperationException();
    }
    return c;
  }

  @Override
  public int getSerializedSize() {
    int memoizedSerializedSize = this.memoizedSerializedSize;
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }
    // With a unset and b = "ab", only field 2 counts: 1 tag byte + 1 length byte + 2 bytes = 4.
    int size = 0;
    if (a != null) {
      size = 0 + CodedOutputStream.l(1, a());
    }
    if (!b.isEmpty()) {
      size += CodedOutputStream.computeStringSize(2, b);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream stream) throws IOException {
    // Written under the same tests and in the same order as they are sized, so the cached size
    // matches the output.
    if (a != null) {
      stream.F(1, a());
    }
    if (!b.isEmpty()) {
      stream.writeString(2, b);
    }
  }

  public static final class a_2 extends GeneratedMessageLite.Builder<l_2, l_2.a_2> implements ReadableMessage {
    /**
     * Both constructors start from the frozen default instance c.
     */
    public a_2() {
      super(l_2.c);
    }

    public a_2(BuilderAccess access) {
      super(l_2.c);
    }
  }
}
