/*
 * An abstract queue that is itself an atomic long counter; subclasses supply the other queue
 * methods, and offering a value is always rejected with UnsupportedOperationException.
 */
package app.core;

import io.reactivex.internal.fuseable.SimpleQueue;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractCounter extends AtomicLong implements SimpleQueue {

    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
