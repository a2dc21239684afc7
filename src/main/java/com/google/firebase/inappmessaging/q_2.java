/*
 * Defines a protobuf lite message holding two strings, field 1 in a and field 2 in b, where an
 * empty string means unset and is neither sized nor written. dynamicMethod serves the protobuf
 * runtime: it creates instances and builders, merges two messages, parses fields from a
 * CodedInputStream and returns the default instance c or the parser d, which parser() reaches
 * through c. p_2 uses parser() to read its q_2 sub-messages.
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

public  final class q_2 extends
    GeneratedMessageLite<
      q_2, q_2.a_2> implements
    MessageOrBuilder {
  public String a = "";

  public String b = "";

  @Override
  public int getSerializedSize() {
    // The size is cached in memoizedSerializedSize; -1 means it has not been computed yet.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!a.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(1, a);
    }
    if (!b.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, b);
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (!a.isEmpty()) {
      output.writeString(1, a);
    }
    if (!b.isEmpty()) {
      output.writeString(2, b);
    }
  }

  public static final class a_2 extends
      GeneratedMessageLite.Builder<
        q_2, a_2> implements
      MessageOrBuilder {
    public a_2() {
      super(c);
    }
  }
  // Dispatches on the ordinal of the requested operation.
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 4: {
        return new q_2();
      }
      case 0: {
        return c;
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
        q_2 other = (q_2) arg1;
        // Each side's non-empty flag lets the visitor tell a set string from the default value.
        a = visitor.visitString(
            !a.isEmpty(), a,
            !other.a.isEmpty(), other.a);
        b = visitor.visitString(
            !b.isEmpty(), b,
            !other.b.isEmpty(), other.b);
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
              // Tag 10 is (1 << 3) | 2, field 1 as a length-delimited string, and tag 18 below is
              // field 2; a repeated field overwrites, and any other tag goes to skipField and is
              // not kept.
              case 10: {
                String s = input.t();

                a = s;
                break;
              }
              case 18: {
                String s = input.t();

                b = s;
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
        return c;
      }
      case 7: {
        Parser<q_2> parser = d;
        if (parser == null) {
          synchronized (q_2.class) {
            parser = d;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<
                      q_2>(
                      c);
              d = parser;
            }
          }
        }
        return parser;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Default instance with both strings empty, frozen in the static block.
   */
  public static final q_2 c;
  static {
    c = new q_2();
    c.makeImmutable();
  }

  /**
   * volatile for the double-checked creation in case 7.
   */
  public static volatile Parser<q_2> d;

  /**
   * Static access to the parser, used by p_2 when reading fields 1 and 2; it goes through the
   * default instance c.
   */
  public static Parser<q_2> parser() {
    return c.getParserForType();
  }
}
