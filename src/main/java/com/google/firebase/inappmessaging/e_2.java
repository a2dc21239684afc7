/*
 * Holds a protobuf-lite message whose only content is a two-way oneof kept in the shared field b
 * and tagged by a_5. The value is either an integer enum number, written as field 1, or an a.b_2
 * message, written as field 2. The getters read b only when a_5 matches the wanted case and
 * otherwise return a fixed fallback. dynamicMethod answers the library's requests: visitor merges,
 * stream reads, new instances and builders, and a lazily built parser around the frozen default
 * instance c. Sizing and writing both test a_5, so b set without a matching a_5 is never
 * serialized.
 */
package com.google.firebase.inappmessaging;

import access.OneofBuilderAccess;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

import messages.ReadableMessage;

public final class e_2 extends GeneratedMessageLite<e_2, e_2.a_2> implements ReadableMessage {
  public static volatile Parser<e_2> d;
  public static final e_2 c = new e_2();
  public Object b;
  // Oneof case of b: 0 = not set, 1 = enum number, 2 = a.b_2 message.
  public int a_5 = 0;

  static {
    // Frozen once at class load, before any parser or builder built from c can use it.
    c.makeImmutable();
  }

  public a.b_2 a() {
    if (a_5 == 2) {
      return (a.b_2) b;
    }
    // Returned whenever the oneof is unset or holds the enum number.
    return a.b_2.g;
  }

  public d_2 b() {
    if (a_5 == 1) {
      // In this case b holds a boxed Integer. A stored number with no matching constant yields
      // UNRECOGNIZED, while an unset or message case yields UNKNOWN_TRIGGER.
      d_2 forNumber = d_2.a((Integer) b);
      return forNumber == null ? d_2.UNRECOGNIZED : forNumber;
    }
    return d_2.UNKNOWN_TRIGGER;
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return c;
      case 1: {
        // Merges the oneof value of another instance through the visitor.
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        e_2 other = (e_2) arg1;
        int otherCase = other.a_5;
        // The nested ternary remaps other's case before the lookup: 1 and 2 keep their values, 0
        // becomes 3, and anything else becomes 0.
        int caseIndex = com.google.common.collect.b_2.b(otherCase != 0 ? otherCase != 1 ? otherCase != 2 ? 0 : 2 : 1 : 3);
        if (caseIndex != 0) {
          if (caseIndex != 1) {
            if (caseIndex == 2) {
              visitor.visitOneofNotSet(this.a_5 != 0);
            }
          } else {
            // Presence on this side is judged by a_5 == 2, not by b being non-null, because b may
            // hold the Integer of the other case.
            b = visitor.r(this.a_5 == 2, b, other.b);
          }
        } else {
          // Presence on this side is judged by a_5 == 1, for the same reason.
          b = visitor.b(this.a_5 == 1, b, other.b);
        }
        // Only a real merge adopts other's case, and only when other has one, so merging from an
        // unset instance keeps this instance's case.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          int mergedCase = other.a_5;
          if (mergedCase != 0) {
            this.a_5 = mergedCase;
          }
        }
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
              // Tag 8 is field 1 with varint wire type. The latest occurrence wins and switches
              // the oneof to the enum case, dropping any message held in b.
              if (tag == 8) {
                int value = input.o();
                this.a_5 = 1;
                b = value;
                continue;
              }
              if (tag == 18) {
                GeneratedMessageLite.Builder builder;
                // A merge happens only if the oneof already holds a message. If it held the enum
                // number, the parsed message simply replaces it.
                if (this.a_5 == 2) {
                  builder = (a.b_2.a_2) ((a.b_2) b).toBuilder();
                } else {
                  builder = null;
                }
                // b takes the parsed message at once, so nothing more is needed when there is no
                // earlier message. a_5 is switched only after the merge.
                MessageLite parsed = (MessageLite) (b = input.readMessage(a.b_2.g.getParserForType(), extensionRegistry));
                if (builder != null) {
                  builder.mergeFrom((a.b_2) parsed);
                  b = builder.buildPartial();
                }
                this.a_5 = 2;
                continue;
              }
              // Any other nonzero tag is handed to input.x, and reading goes on while that returns
              // true. Otherwise, as with tag 0, the loop ends.
              if (input.x(tag)) {
                continue;
              }
            }
            done = true;
          } catch (InvalidProtocolBufferException e) {
            // Parse failures are rethrown unchecked. Plain I/O errors are first rewrapped as
            // InvalidProtocolBufferException with the same message.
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
        return new e_2();
      case 5:
        return new e_2.a_2(null);
      case 6:
        break;
      case 7:
        // Double-checked locking on the volatile field d builds the parser at most once, even when
        // several threads ask at the same time.
        if (d == null) {
          synchronized (e_2.class) {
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
    // -1 marks a size not yet computed. Once a size is stored, later calls return it as is.
    if (memoizedSerializedSize != -1) {
      return memoizedSerializedSize;
    }
    int size = 0;
    // Presence follows a_5, not the value: an enum number of 0 with a_5 == 1 is still counted, and
    // writeTo still writes it.
    if (a_5 == 1) {
      size = 0 + CodedOutputStream.g(1, (Integer) b);
    }
    if (a_5 == 2) {
      size += CodedOutputStream.l(2, (a.b_2) b);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream stream) throws IOException {
    // Writes the same fields, under the same conditions, as getSerializedSize counts, so the two
    // stay in step.
    if (a_5 == 1) {
      stream.D(1, (Integer) b);
    }
    if (a_5 == 2) {
      stream.F(2, (a.b_2) b);
    }
  }

  public static final class a_2 extends GeneratedMessageLite.Builder<e_2, e_2.a_2> implements ReadableMessage {
    public a_2(OneofBuilderAccess access) {
      super(e_2.c);
    }
  }
}
