/*
 * Defines a protobuf-lite message with a single string field a, stored as field 1 and treated as
 * absent when empty. dynamicMethod serves visitor merges, stream reads, new instances and
 * builders, and a lazily built parser around the frozen default instance b. parser() exposes that
 * parser through getParserForType.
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

public final class j_2 extends GeneratedMessageLite<j_2, j_2.a_2> implements ReadableMessage {
  public static volatile Parser<j_2> c;
  public static final j_2 b = new j_2();
  public String a = "";

  static {
    // Frozen at class load so that the default instance handed to parsers and builders cannot be
    // mutated.
    b.makeImmutable();
  }

  public static Parser<j_2> parser() {
    return b.getParserForType();
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return b;
      case 1: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        j_2 other = (j_2) arg1;
        // Presence for merging is non-emptiness, so an empty string in other never overwrites a
        // value here.
        a = visitor.visitString(!a.isEmpty(), a, !other.a.isEmpty(), other.a);
        return this;
      }
      case 2: {
        // Reads fields from the input stream until the end tag.
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.u();
            if (tag != 0) {
              // Tag 10 is field 1 with length-delimited wire type. A later occurrence replaces the
              // earlier string instead of appending to it.
              if (tag == 10) {
                a = input.t();
                continue;
              }
              // Other nonzero tags are handed to input.x, and reading goes on while that returns
              // true.
              if (input.x(tag)) {
                continue;
              }
            }
            done = true;
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            // I/O errors become an InvalidProtocolBufferException with the same message, wrapped
            // unchecked.
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        break;
      }
      case 3:
        return null;
      case 4:
        return new j_2();
      case 5:
        return new j_2.a_2(null);
      case 6:
        break;
      case 7:
        // Double-checked locking on the volatile c creates the parser once across threads.
        if (c == null) {
          synchronized (j_2.class) {
            if (c == null) {
              c = new GeneratedMessageLite.DefaultInstanceBasedParser<>(b);
            }
          }
        }
        return c;
      default:
        throw new UnsupportedOperationException();
    }
    return b;
  }

  @Override
  public int getSerializedSize() {
    int memoizedSerializedSize = this.memoizedSerializedSize;
    // -1 means not yet computed. Otherwise the cached size is reused.
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }
    int size = 0;
    // For a = "abc" the size is 5: one tag byte, one length byte and three UTF-8 bytes. An empty a
    // adds nothing.
    if (!a.isEmpty()) {
      size = 0 + CodedOutputStream.computeStringSize(1, a);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream stream) throws IOException {
    // Skipping the empty string matches getSerializedSize, which counts it as zero bytes.
    if (!a.isEmpty()) {
      stream.writeString(1, a);
    }
  }

  public static final class a_2 extends GeneratedMessageLite.Builder<j_2, j_2.a_2> implements ReadableMessage {
    /**
     * Both constructors start from the frozen default instance b.
     */
    public a_2() {
      super(j_2.b);
    }

    public a_2(BuilderAccess access) {
      super(j_2.b);
    }
  }
}
