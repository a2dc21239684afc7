/*
 * Holds a message made of a title string and an optional nested ContentBlock, and implements the
 * protobuf-lite hooks that create, merge, parse and serialize it. The GeneratedMessageLite base
 * calls dynamicMethod with an operation ordinal, and every operation except output runs through
 * it. getSerializedSize and writeTo emit field 1 for a non-empty title and field 2 for a non-null
 * details_. Both test the same conditions, so the counted size matches the bytes written. A
 * shared, frozen DEFAULT_INSTANCE is the prototype for builders and the parser.
 */
package app.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import common.MessageOrBuilder;
import content.ContentBlock;

import java.io.IOException;

public final class ContentMessage extends GeneratedMessageLite<ContentMessage, ContentMessage.Builder> implements MessageOrBuilder {
    /**
     * Built and frozen once in the static block. It is returned for ordinals 0 and 6 and after a
     * finished stream parse, and it seeds every Builder and the parser.
     */
    public static final ContentMessage DEFAULT_INSTANCE;
    /**
     * Created lazily at ordinal 7. It is volatile so that the double-checked lock in dynamicMethod
     * hands other threads a fully built parser.
     */
    public static volatile Parser<ContentMessage> PARSER;
    public ContentBlock details_;
    /**
     * Starts empty, and an empty title counts as absent: it is flagged unset when merging and is
     * never serialized.
     */
    public String title_ = "";

    static {
        ContentMessage contentMessage = new ContentMessage();
        DEFAULT_INSTANCE = contentMessage;
        contentMessage.makeImmutable();
    }

    public ContentMessage() {
    }

    // Dispatches on the ordinal of GeneratedMessageLite.MethodToInvoke.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        int i = method.ordinal();
        boolean z = false;
        if (i == 4) {
            return new ContentMessage();
        }
        if (i != 2) {
            if (i == 3) {
                // Ordinal 3 has nothing to freeze because this message has no repeated list, so it
                // just returns null.
                return null;
            }
            if (i != 0 && i != 6) {
                if (i != 1) {
                    if (i == 5) {
                        return new Builder();
                    } else if (i == 7) {
                        if (PARSER == null) {
                            synchronized (ContentMessage.class) {
                                if (PARSER == null) {
                                    PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    } else {
                        throw new UnsupportedOperationException();
                    }
                } else {
                    Visitor visitor = (Visitor) arg1;
                    ContentMessage other = (ContentMessage) arg2;
                    String str = this.title_;
                    // A string is flagged present only when it is non-empty, so an empty title on
                    // either side reaches the visitor as unset.
                    boolean z2 = !str.isEmpty();
                    String str2 = this.title_;
                    if (!other.title_.isEmpty()) {
                        z = true;
                    }
                    this.title_ = visitor.visitString(z2, str2, z, other.title_);
                    this.details_ = (ContentBlock) visitor.visitMessage(this.details_, other.details_);
                    return this;
                }
            } else {
                return DEFAULT_INSTANCE;
            }
        } else {
            CodedInputStream input = (CodedInputStream) arg1;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
            // z doubles as the loop's done flag here. It turns true at tag 0, the end of input, or
            // when skipField returns false on an end-group tag.
            while (!z) {
                try {
                    int tag = input.u();
                    if (tag == 0) {
                        z = true;
                    } else if (tag == 10) {
                        this.title_ = input.t();
                    } else if (tag == 18) {
                        ContentBlock.Builder subBuilder = this.details_ != null ? this.details_.toBuilder() : null;
                        this.details_ = (ContentBlock) input.readMessage(ContentBlock.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.details_);
                            this.details_ = (ContentBlock) subBuilder.buildPartial();
                        }
                    } else if (!input.skipField(tag)) {
                        z = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse errors leave it
                    // wrapped in RuntimeException. A plain IOException is first rewrapped as
                    // InvalidProtocolBufferException with the same message.
                    throw new RuntimeException(e);
                } catch (IOException e2) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                } catch (Throwable th) {
                    throw th;
                }
            }
            return DEFAULT_INSTANCE;
        }
    }

    public int getSerializedSize() {
        // -1 means the size is not yet computed. Once cached, the value is returned unchanged, so
        // fields must not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (!this.title_.isEmpty()) {
            size2 = 0 + CodedOutputStream.computeStringSize(1, this.title_);
        }
        if (this.details_ != null) {
            size2 += CodedOutputStream.l(2, this.details_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        if (!this.title_.isEmpty()) {
            output.writeString(1, this.title_);
        }
        if (this.details_ != null) {
            // Both output methods test the same conditions: an empty title and a null details_
            // write nothing, and neither adds to the size.
            output.F(2, this.details_);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ContentMessage, Builder> implements MessageOrBuilder {
        public Builder() {
            super(ContentMessage.DEFAULT_INSTANCE);
        }
    }
}
