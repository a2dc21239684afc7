/*
 * Holds an event record of three strings (name, label, description) and two 64-bit times, and
 * implements the protobuf-lite hooks to create, merge, parse and serialize it. dynamicMethod
 * serves each operation ordinal: parsing reads fields 1 to 5 by tag, and merging hands each field
 * to a Visitor together with a presence flag. The default values, the empty string and zero, are
 * flagged absent when merging and are never written out. MessageBody keeps an instance of this
 * type as its event payload.
 */
package app.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import common.MessageOrBuilder;

import java.io.IOException;

public final class MetricEvent extends GeneratedMessageLite<MetricEvent, MetricEvent.Builder> implements MessageOrBuilder {
    public static final MetricEvent DEFAULT_INSTANCE;
    /**
     * Created lazily at ordinal 7 under a class lock. It is volatile so that other threads see it
     * fully built.
     */
    public static volatile Parser<MetricEvent> PARSER = null;
    public String description_ = "";
    /**
     * Zero means unset, so an endTime_ or startTime_ of 0 is never serialized.
     */
    public long endTime_;
    public String label_ = "";
    public String name_ = "";
    public long startTime_;

    public MetricEvent() {
    }

    static {
        MetricEvent metricEvent = new MetricEvent();
        DEFAULT_INSTANCE = metricEvent;
        metricEvent.makeImmutable();
    }

    // Dispatches on the ordinal of GeneratedMessageLite.MethodToInvoke.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        int i = method.ordinal();
        boolean z = false;
        if (i == 4) {
            return new MetricEvent();
        }
        // Ordinals 0 and 6 both return the frozen default.
        if (i == 0 || i == 6) {
            return DEFAULT_INSTANCE;
        }
        // Ordinal 3 returns null, since no field here is a repeated list that needs freezing.
        if (i != 3) {
            if (i == 5) {
                return new Builder();
            }
            if (i != 1) {
                if (i == 2) {
                    CodedInputStream input = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                    // z is the done flag here. Tag 0 marks the end of input, and skipField
                    // returning false ends the loop on an end-group tag.
                    while (!z) {
                        try {
                            int tag = input.u();
                            if (tag == 0) {
                                z = true;
                            } else if (tag == 10) {
                                this.name_ = input.t();
                            } else if (tag == 18) {
                                this.label_ = input.t();
                            } else if (tag == 24) {
                                this.startTime_ = input.q();
                            } else if (tag == 32) {
                                this.endTime_ = input.q();
                            } else if (tag == 42) {
                                this.description_ = input.t();
                            } else if (!input.skipField(tag)) {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse failures leave dynamicMethod unchecked. An IOException is
                            // rewrapped as InvalidProtocolBufferException with its message.
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return DEFAULT_INSTANCE;
                } else if (i == 7) {
                    if (PARSER == null) {
                        synchronized (MetricEvent.class) {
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
                MetricEvent other = (MetricEvent) arg2;
                String str = this.name_;
                // Each string is flagged present only when non-empty, on both this side and the
                // other.
                boolean z2 = !str.isEmpty();
                String str2 = this.name_;
                boolean z3 = !other.name_.isEmpty();
                String str3 = other.name_;
                this.name_ = visitor.visitString(z2, str2, z3, str3);
                this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
                // Times are flagged present only when nonzero. For example, startTime_ 0 here and
                // 500 in other passes (false, 0, true, 500) to the visitor.
                boolean z4 = this.startTime_ != 0;
                long j = this.startTime_;
                if (other.startTime_ != 0) {
                    z = true;
                }
                this.startTime_ = visitor.visitLong(z4, j, z, other.startTime_);
                boolean z5 = this.endTime_ != 0;
                long j2 = this.endTime_;
                boolean z6 = other.endTime_ != 0;
                long j3 = other.endTime_;
                this.endTime_ = visitor.visitLong(z5, j2, z6, j3);
                this.description_ = visitor.visitString(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
                return this;
            }
        } else {
            return null;
        }
    }

    public int getSerializedSize() {
        // -1 marks the size as not yet computed. The cached value is reused afterwards, so fields
        // must stay unchanged after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (!this.name_.isEmpty()) {
            size2 = 0 + CodedOutputStream.computeStringSize(1, this.name_);
        }
        if (!this.label_.isEmpty()) {
            size2 += CodedOutputStream.computeStringSize(2, this.label_);
        }
        long j = this.startTime_;
        // Zero times are left out, as in writeTo, which keeps the counted size equal to the bytes
        // written.
        if (j != 0) {
            size2 += CodedOutputStream.j(3, j);
        }
        long j2 = this.endTime_;
        if (j2 != 0) {
            size2 += CodedOutputStream.j(4, j2);
        }
        if (!this.description_.isEmpty()) {
            size2 += CodedOutputStream.computeStringSize(5, this.description_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Writes in field-number order and skips exactly the defaults that getSerializedSize
        // skips.
        if (!this.name_.isEmpty()) {
            output.writeString(1, this.name_);
        }
        if (!this.label_.isEmpty()) {
            output.writeString(2, this.label_);
        }
        long j = this.startTime_;
        if (j != 0) {
            output.M(3, j);
        }
        long j2 = this.endTime_;
        if (j2 != 0) {
            output.M(4, j2);
        }
        if (!this.description_.isEmpty()) {
            output.writeString(5, this.description_);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MetricEvent, Builder> implements MessageOrBuilder {
        /**
         * Builders start from the frozen default as their prototype.
         */
        public Builder() {
            super(MetricEvent.DEFAULT_INSTANCE);
        }
    }
}
