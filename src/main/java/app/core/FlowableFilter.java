/*
 * Filters a source's items through a predicate. subscribeActual chooses one of two subscriber
 * classes by the downstream's type. Each subscriber tests every item and forwards only those that
 * pass. When an item is dropped, onNext requests one more from upstream, so the downstream still
 * gets the count it asked for. In fused mode tryOnNext only signals with null, and the downstream
 * pulls values through poll(), which skips rejected ones. A predicate that throws sends the error
 * to fail().
 */
package app.core;

import org.reactivestreams.Subscriber;

public final class FlowableFilter extends SourceWrapper {

    public final ItemPredicate predicate;

    public FlowableFilter(CompletableBase source, ItemPredicate predicate) {
        super(source);
        this.predicate = predicate;

    }

    @Override
    public void subscribeActual(Subscriber s) {
        // A conditional downstream gets FilterSubscriber, whose tryOnNext can also report whether
        // the downstream accepted the item; any other subscriber gets ConditionalSubscriber, which
        // uses plain onNext.
        if (s instanceof ConditionalDownstream) {
            source.subscribe(new FlowableFilter.FilterSubscriber((ConditionalDownstream) s, this.predicate));
        } else {
            source.subscribe(new FlowableFilter.ConditionalSubscriber(s, this.predicate));
        }

    }

    public static final class ConditionalSubscriber extends FuseableSubscriberBase implements ConditionalDownstream {
        public final ItemPredicate predicate;

        public ConditionalSubscriber(Subscriber s, ItemPredicate predicate) {
            super(s);
            this.predicate = predicate;
        }

        @Override
        public boolean tryOnNext(Object t) {
            // Returning false after termination makes onNext issue one more request.
            if (this.done) {
                return false;
            } else if (this.sourceMode != 0) {
                // Fused mode: the downstream pulls the values itself through poll().
                this.downstream.onNext((Object)null);
                return true;
            } else {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable ex) {
                    this.fail(ex);
                    // Returning true after fail(ex) stops onNext from requesting more from an
                    // upstream that is being cancelled.
                    return true;
                }

                if (b) {
                    this.downstream.onNext(t);
                }

                // False means the item was dropped, which tells onNext to replace it.
                return b;
            }
        }

        @Override
        public void onNext(Object t) {
            if (!this.tryOnNext(t)) {
                // Keeps demand balanced: if the downstream requested 1 and the first item fails
                // the test, request(1) fetches another, so one item can still arrive.
                this.upstream.request(1L);
            }

        }

        @Override
        public Object poll() throws Throwable {
            FusedQueue qs = this.queue;
            ItemPredicate predicate = this.predicate;

            // Loops until the queue is empty (null) or a value passes the predicate, discarding
            // each rejected value.
            while(true) {
                Object v = qs.poll();
                if (v == null) {
                    return null;
                }

                if (predicate.test(v)) {
                    return v;
                }

                // Rejected values are replaced by request(1) only when sourceMode equals 2.
                if (this.sourceMode == 2) {
                    qs.request(1L);
                }
            }
        }

        @Override
        public int requestFusion(int mode) {
            return this.transitiveFusion(mode);
        }
    }

    public static final class FilterSubscriber extends FuseableConditionalBase {
        public FilterSubscriber(ConditionalDownstream actual, ItemPredicate filter) {
            super(actual);
            this.predicate = filter;
        }

        @Override
        public boolean tryOnNext(Object t) {
            if (done) {
                return false;
            } else  if (sourceMode != 0) {
                // The downstream's own answer is passed back, so onNext requests more if it
                // declines.
                return downstream.tryOnNext(null);
            } else {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable ex) {
                    fail(ex);
                    return true;
                }
                // The downstream is asked only for passing items; false from either side triggers
                // a replacement request in onNext.
                return b && downstream.tryOnNext(t);
            }
        }

        @Override
        public void onNext(Object t) {
            if (!tryOnNext(t)) {
                upstream.request(1L);
            }
        }

        @Override
        public Object poll() throws Throwable {
            FusedQueue qs = this.queue;
            ItemPredicate predicate = this.predicate;

            while (true) {
                Object v = qs.poll();
                if (v == null) {
                    return null;
                }

                if (predicate.test(v)) {
                    return v;
                }

                if (sourceMode == 2) {
                    qs.request(1L);
                }
            }
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveFusion(mode);
        }

        public final ItemPredicate predicate;
    }
}
