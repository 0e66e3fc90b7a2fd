/*
 * Wraps a source so each downstream subscriber gets only the newest item when it asks: upstream is
 * requested without limit and a single slot holds the latest unsent item. onNext, onError,
 * onComplete, request and cancel each record their signal and then call drain, which uses the
 * inherited AtomicInteger as a work counter so only one thread emits at a time.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableLatest extends SourceWrapper {

    public FlowableLatest(CompletableBase source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber s) {
        source.subscribe(new LatestSubscriber(s));
    }

    // Keeps only the most recent upstream item until downstream requests it.
    public static final class LatestSubscriber extends AtomicInteger implements StreamSubscriber, Subscription {

        private static final long serialVersionUID = 163080509307634843L;

        public final Subscriber downstream;

        public Subscription upstream;

        public volatile boolean cancelled;

        public volatile boolean done;
        /**
         * Written before the volatile done flag is set, so a drain that sees done also sees the
         * error.
         */
        public Throwable error;

        public final AtomicReference queue = new AtomicReference<>();

        /**
         * Outstanding downstream demand; BackpressureHelper.add caps it at Long.MAX_VALUE instead
         * of overflowing.
         */
        public final AtomicLong requested = new AtomicLong();

        public LatestSubscriber(Subscriber downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (io.reactivex.internal.subscriptions.SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Upstream is never throttled; older items are dropped in onNext instead.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            // Overwrites any unsent item: with no demand, onNext(a), onNext(b), then request(1)
            // delivers only b.
            queue.lazySet(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (io.reactivex.internal.subscriptions.SubscriptionHelper.validate(n)) {
                io.reactivex.internal.util.BackpressureHelper.add(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                upstream.cancel();

                // If no drain is running, the slot is cleared here and the counter is never
                // decremented, so every later drain returns at once; a running drain sees
                // cancelled and clears the slot itself.
                if (getAndIncrement() == 0) {
                    queue.lazySet(null);
                }
            }
        }

        public void drain() {
            // Another thread is draining; the increment makes that thread loop once more.
            if (getAndIncrement() != 0) {
                return;
            }

            Subscriber subscriber = downstream;
            AtomicLong r = requested;
            AtomicReference q = queue;

            int missed = 1;

            for (;;) {
                long e = 0L;

                while (e != r.get()) {
                    boolean d = done;
                    // done is read before the slot, so done together with an empty slot means no
                    // item can still arrive.
                    Object v = q.getAndSet(null);
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, subscriber, q)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    subscriber.onNext(v);

                    e++;
                }

                // Checked even with zero demand, so termination still reaches downstream; a
                // pending item holds back completion until it is requested.
                if (e == r.get()) {
                    if (checkTerminated(done, q.get() == null, subscriber, q)) {
                        return;
                    }
                }

                if (e != 0L) {
                    io.reactivex.internal.util.BackpressureHelper.produced(r, e);
                }

                // A nonzero result means signals arrived during this pass, so the loop runs again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * An error ends the stream at once and drops any pending item, while completion waits
         * until the slot is empty so a last item is emitted first.
         */
        public boolean checkTerminated(boolean d, boolean empty, Subscriber subscriber, AtomicReference q) {
            if (cancelled) {
                q.lazySet(null);
                return true;
            }

            if (d) {
                Throwable e = error;
                if (e != null) {
                    q.lazySet(null);
                    subscriber.onError(e);
                    return true;
                }

                if (empty) {
                    subscriber.onComplete();
                    return true;
                }
            }

            return false;
        }
    }
}
