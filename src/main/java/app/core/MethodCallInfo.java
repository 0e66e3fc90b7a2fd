/*
 * Holds the three values that describe one call, namely method descriptor, headers and call
 * options, in final fields, and extends io.grpc.i.g. The constructor rejects a null for each
 * value, and the accessors a, b and c return them. equals, hashCode and toString all use the same
 * three fields, so two instances built from equal parts compare equal and hash alike.
 */
package app.core;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public final class MethodCallInfo
extends io.grpc.i.g {
    public final io.grpc.b callOptions;
    public final MethodDescriptor methodDescriptor;
    public final Event2 headers;

    public MethodCallInfo(MethodDescriptor methodDescriptor, Event2 event2, io.grpc.b b) {
        // Guava's checkNotNull throws a NullPointerException whose message is the given name, for
        // example "method", so a failed construction shows which argument was null.
        this.methodDescriptor = Preconditions.checkNotNull(methodDescriptor, "method");
        this.headers = Preconditions.checkNotNull(event2, "headers");
        this.callOptions = Preconditions.checkNotNull(b, "callOptions");
    }

    @Override
    public io.grpc.b a() {
        return this.callOptions;
    }

    @Override
    public Event2 b() {
        return this.headers;
    }

    @Override
    public MethodDescriptor c() {
        return this.methodDescriptor;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            // Requiring the same runtime class keeps equals symmetric.
            if (((Object)this).getClass() != object.getClass()) return false;
            object = (MethodCallInfo)object;
            if (Objects.equal(this.callOptions, ((MethodCallInfo)object).callOptions)) {
                if (Objects.equal(this.headers, ((MethodCallInfo)object).headers)) {
                    if (Objects.equal(this.methodDescriptor, ((MethodCallInfo)object).methodDescriptor)) return true;
                }
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps hashCode consistent with
        // equals.
        return Objects.hashCode(this.callOptions, this.headers, this.methodDescriptor);
    }

    @Override
    public final String toString() {
        // Produces text like "[method=M headers=H callOptions=O]", where M, H and O are each
        // field's own toString.
        return "[method=" + (Object)this.methodDescriptor + " headers=" + (Object)this.headers + " callOptions=" + (Object)this.callOptions + "]";
    }
}
