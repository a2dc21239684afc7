/*
 * Holds a message body and implements the protobuf-lite hooks for it. The body has a oneof payload
 * that is either a MetricEvent or a ContentMessage, plus an optional header, an optional action, a
 * repeated item list and a dismissible flag. payload_ holds whichever payload is set, and
 * payloadCase_ records which one: 0 for none, 1 for an event, 2 for content. dynamicMethod handles
 * creation, freezing, visiting and stream parsing, and getSerializedSize and writeTo emit fields 1
 * to 5 and 7 under identical conditions. getEvent, getHeader and getAction return a fallback
 * object rather than null when their field is unset.
 */
package app.message;

import com.google.firebase.inappmessaging.c_2;
import com.google.firebase.inappmessaging.e_2;
import com.google.firebase.inappmessaging.n_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import common.MessageOrBuilder;

import java.io.IOException;

public final class MessageBody extends GeneratedMessageLite<MessageBody, MessageBody.Builder> implements MessageOrBuilder {
    public static final MessageBody DEFAULT_INSTANCE;
    public static volatile Parser<MessageBody> PARSER;
    public c_2 action_;
    /**
     * Touched only by a merge in dynamicMethod, which ORs in the other message's bits.
     */
    public int bitField;
    public boolean dismissible_;
    public n_2 header_;
    /**
     * Starts as the shared empty list, which cannot be modified, so parsing copies it before the
     * first add.
     */
    public Internal.ProtobufList<e_2> items_ = GeneratedMessageLite.emptyProtobufList();
    /**
     * Holds a MetricEvent when payloadCase_ is 1 and a ContentMessage when it is 2. Check the case
     * before casting, as getEvent does.
     */
    public Object payload_;
    public int payloadCase_ = 0;

    public MessageBody() {
    }

    // Returns 1 for an event payload, 2 for a content message, 3 when no payload is set and 0 otherwise.
    public int getPayloadCase() {
        int payloadCase = this.payloadCase_;
        if (payloadCase == 0) {
            return 3;
        }
        if (payloadCase == 1) {
            return 1;
        }
        if (payloadCase == 2) {
            return 2;
        }
        return 0;
    }

    public MetricEvent getEvent() {
        // Any other case, including a content payload, yields the default event instead of a
        // failed cast.
        if (this.payloadCase_ == 1) {
            return (MetricEvent) this.payload_;
        }
        return MetricEvent.DEFAULT_INSTANCE;
    }

    static {
        MessageBody messageBody = new MessageBody();
        DEFAULT_INSTANCE = messageBody;
        messageBody.makeImmutable();
    }

    public n_2 getHeader() {
        n_2 messageContainer = this.header_;
        return messageContainer == null ? n_2.c : messageContainer;
    }

    public c_2 getAction() {
        c_2 action = this.action_;
        return action == null ? c_2.b : action;
    }

    // Dispatches on the ordinal of GeneratedMessageLite.MethodToInvoke.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 4:
                return new MessageBody();
            case 0:
            case 6:
                return DEFAULT_INSTANCE;
            case 3:
                // Ordinal 3 freezes the repeated item list so that the finished message cannot be
                // appended to.
                this.items_.makeImmutable();
                return null;
            case 5:
                return new Builder();
            case 1:
                Visitor visitor = (Visitor) arg1;
                MessageBody other = (MessageBody) arg2;
                this.header_ = (n_2) visitor.visitMessage(this.header_, other.header_);
                this.action_ = (c_2) visitor.visitMessage(this.action_, other.action_);
                this.items_ = visitor.visitList(this.items_, other.items_);
                boolean z = this.dismissible_;
                boolean z2 = other.dismissible_;
                // The value also serves as its own presence flag, so false on either side counts
                // as unset.
                this.dismissible_ = visitor.visitBoolean(z, z, z2, z2);
                // zero-based position of the other message's payload case
                int i = com.google.common.collect.b_2.b(other.getPayloadCase());
                // Each branch gives the visitor a flag built from this message's own payloadCase_:
                // whether it holds an event, whether it holds content, or whether it holds any
                // payload at all.
                if (i == 0) {
                    this.payload_ = visitor.r(this.payloadCase_ == 1, this.payload_, other.payload_);
                } else if (i == 1) {
                    this.payload_ = visitor.r(this.payloadCase_ == 2, this.payload_, other.payload_);
                } else if (i == 2) {
                    visitor.visitOneofNotSet(this.payloadCase_ != 0);
                }
                // Only a merge rewrites payloadCase_, and only when the other message has a
                // payload. For example, this at case 1 merged with other at case 2 ends at case 2,
                // while other at case 0 leaves case 1 in place.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    int i4 = other.payloadCase_;
                    if (i4 != 0) {
                        this.payloadCase_ = i4;
                    }
                    this.bitField |= other.bitField;
                }
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg1;
                ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg2;
                boolean done = false;
                // done turns true at tag 0, the end of input, or when skipField returns false on
                // an end-group tag. Any tag not listed below is skipped.
                while (!done) {
                    try {
                        int tag = input.u();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            MetricEvent.Builder subBuilder = this.payloadCase_ == 1 ? ((MetricEvent) this.payload_).toBuilder() : null;
                            this.payload_ = input.readMessage(MetricEvent.DEFAULT_INSTANCE.getParserForType(), extensions);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom((MetricEvent) this.payload_);
                                this.payload_ = subBuilder.buildPartial();
                            }
                            this.payloadCase_ = 1;
                        } else if (tag == 18) {
                            ContentMessage.Builder subBuilder2 = this.payloadCase_ == 2 ? ((ContentMessage) this.payload_).toBuilder() : null;
                            this.payload_ = input.readMessage(ContentMessage.DEFAULT_INSTANCE.getParserForType(), extensions);
                            if (subBuilder2 != null) {
                                subBuilder2.mergeFrom((ContentMessage) this.payload_);
                                this.payload_ = subBuilder2.buildPartial();
                            }
                            this.payloadCase_ = 2;
                        } else if (tag == 26) {
                            n_2.a_2 subBuilder3 = this.header_ != null ? (n_2.a_2) this.header_.toBuilder() : null;
                            this.header_ = (n_2) input.readMessage(n_2.c.getParserForType(), extensions);
                            if (subBuilder3 != null) {
                                subBuilder3.mergeFrom(this.header_);
                                this.header_ = (n_2) subBuilder3.buildPartial();
                            }
                        } else if (tag == 34) {
                            c_2.a_2 subBuilder4 = this.action_ != null ? (c_2.a_2) this.action_.toBuilder() : null;
                            this.action_ = (c_2) input.readMessage(c_2.b.getParserForType(), extensions);
                            if (subBuilder4 != null) {
                                subBuilder4.mergeFrom(this.action_);
                                this.action_ = (c_2) subBuilder4.buildPartial();
                            }
                        } else if (tag == 42) {
                            if (!this.items_.isModifiable()) {
                                this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                            }
                            this.items_.add((e_2) input.readMessage(e_2.c.getParserForType(), extensions));
                        } else if (tag == 56) {
                            this.dismissible_ = input.f();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave dynamicMethod unchecked. An IOException is rewrapped as
                        // InvalidProtocolBufferException with its message first.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the volatile PARSER is read without the lock, and the
                // second check inside stops two racing threads from each installing a parser.
                if (PARSER == null) {
                    synchronized (MessageBody.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        boolean has = true;
        // -1 means not yet computed. The cached size is reused afterwards, so fields must stay
        // unchanged after the first call.
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // At most one of the two payload branches runs, since payloadCase_ holds a single value.
        if (this.payloadCase_ == 1) {
            size2 = 0 + CodedOutputStream.l(1, (MetricEvent) this.payload_);
        }
        if (this.payloadCase_ == 2) {
            size2 += CodedOutputStream.l(2, (ContentMessage) this.payload_);
        }
        if (this.header_ != null) {
            size2 += CodedOutputStream.l(3, getHeader());
        }
        if (this.action_ != null) {
            size2 += CodedOutputStream.l(4, getAction());
        }
        // Each item counts separately under field 5, so a list of three items adds three entries.
        for (int i = 0; i < this.items_.size(); i++) {
            size2 += CodedOutputStream.l(5, this.items_.get(i));
        }
        boolean z = this.dismissible_;
        if (!z) {
            has = false;
        }
        // Only a true flag is counted, which matches writeTo skipping false.
        if (has) {
            size2 += CodedOutputStream.computeBoolSize(7, z);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in number order (1, 2, 3, 4, 5, 7). Each condition mirrors
        // getSerializedSize, so the bytes written match the cached size.
        if (this.payloadCase_ == 1) {
            output.F(1, (MetricEvent) this.payload_);
        }
        if (this.payloadCase_ == 2) {
            output.F(2, (ContentMessage) this.payload_);
        }
        if (this.header_ != null) {
            output.F(3, getHeader());
        }
        if (this.action_ != null) {
            output.F(4, getAction());
        }
        for (int i = 0; i < this.items_.size(); i++) {
            output.F(5, this.items_.get(i));
        }
        boolean z = this.dismissible_;
        if (z) {
            output.writeBool(7, z);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MessageBody, Builder> implements MessageOrBuilder {
        /**
         * Private, so builders are made only from inside MessageBody, as at ordinal 5 of
         * dynamicMethod.
         */
        private Builder() {
            super(MessageBody.DEFAULT_INSTANCE);
        }
    }
}
