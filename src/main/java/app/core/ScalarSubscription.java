/*
 * Emits one stored value to a Subscriber, either on request or by being polled as a fused queue.
 * The inherited int holds the state: 0 before emission, 1 once the value has been emitted or
 * consumed, and 2 after cancel. request emits once on the first valid request, poll hands the
 * value out once, and clear or cancel stop any further emission.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;

public final class ScalarSubscription extends AtomicInteger
        implements SimpleQueue {


    private static final long serialVersionUID = -3830916580126663321L;

    public final Subscriber subscriber;

    public final Object value;

    public ScalarSubscription(Subscriber subscriber, Object value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (RequestValidator.validate(n)) {
            // Moving the state from 0 to 1 with compareAndSet lets only the first valid request
            // emit, even when callers race, and a cancel stored earlier as 2 also blocks emission.
            if (compareAndSet(0, 1)) {
                Subscriber s = subscriber;
                s.onNext(value);
                // A cancel made during onNext sets the state to 2, which skips onComplete.
                if (get() != 2) {
                    s.onComplete();
                }
            }
        }
    }

    @Override
    public void cancel() {
        // Once the state is 2, later requests fail the compareAndSet, and a request still inside
        // onNext skips onComplete.
        lazySet(2);
    }

    @Override
    public boolean offer(Object v) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() {
        // The first poll hands out the value and marks it consumed; every later poll returns null.
        if (get() == 0) {
            lazySet(1);
            return value;
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Any non-zero state counts as empty, including the cancelled state.
        return get() != 0;
    }

    @Override
    public void clear() {
        // Marks the value consumed, so a later poll returns null.
        lazySet(1);
    }

    /**
     * For example, a request for mode 3 returns 1 and a request for mode 2 returns 0.
     */
    @Override
    public int requestFusion(int mode) {
        // Grants only the lowest fusion mode bit.
        return mode & 1;
    }
}
