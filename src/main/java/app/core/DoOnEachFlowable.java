/*
 * Wraps a source so that four callbacks see its signals. onNext runs for each item and onError for
 * a failure. onComplete runs before completion is passed on, and onAfterTerminate runs after a
 * terminal signal has gone downstream. subscribeActual creates one wrapper per subscription,
 * choosing the conditional one when the downstream is a ConditionalSubscriber. Both wrappers rely
 * on the inherited done flag, queue and sourceMode. When sourceMode is non-zero, items are not
 * pushed through onNext here; the callbacks run inside poll as each item is taken from queue. In
 * poll, onAfterTerminate also runs after each item. Errors from onAfterTerminate after termination
 * go to RxPlugins.onError, because downstream has already finished.
 */
package app.core;

import io.reactivex.exceptions.CompositeException;

import org.reactivestreams.Subscriber;

public final class DoOnEachFlowable extends SourceWrapper {
   public final ValueConsumer onNext;
   public final ValueConsumer onError;
   public final Action onComplete;
   public final Action onAfterTerminate;

   public DoOnEachFlowable(CompletableBase source, ValueConsumer onNext, ValueConsumer onError, Action onComplete, Action onAfterTerminate) {
      super(source);
      this.onNext = onNext;
      this.onError = onError;
      this.onComplete = onComplete;
      this.onAfterTerminate = onAfterTerminate;
   }

   @Override
   public void subscribeActual(final Subscriber subscriber) {
      // The conditional wrapper keeps the downstream's tryOnNext path, and each wrapper has its
      // own done state.
      if (subscriber instanceof ConditionalSubscriber) {
         this.source.subscribe(new DoOnEachFlowable.DoOnEachConditionalSubscriber((ConditionalSubscriber)subscriber, this.onNext, this.onError, this.onComplete, this.onAfterTerminate));
      } else {
         this.source.subscribe(new DoOnEachFlowable.DoOnEachSubscriber(subscriber, this.onNext, this.onError, this.onComplete, this.onAfterTerminate));
      }

   }

   /**
    * Applies the callbacks for a ConditionalSubscriber and adds tryOnNext on top of the plain
    * onNext/onError/onComplete handling.
    */
   public static final class DoOnEachConditionalSubscriber extends BasicFuseableConditionalSubscriber {
      public final ValueConsumer onNext;
      public final ValueConsumer onError;
      public final Action onComplete;
      public final Action onAfterTerminate;

      public DoOnEachConditionalSubscriber(ConditionalSubscriber actual, ValueConsumer onNext, ValueConsumer onError, Action onComplete, Action onAfterTerminate) {
         super(actual);
         this.onNext = onNext;
         this.onError = onError;
         this.onComplete = onComplete;
         this.onAfterTerminate = onAfterTerminate;
      }

      /**
       * Returns false when already done or when the onNext callback throws; otherwise it returns
       * the downstream's own answer. onNext therefore runs even for items the downstream then
       * rejects.
       */
      @Override
      public boolean tryOnNext(Object t) {
         if (this.done) {
            return false;
         } else {
            try {
               this.onNext.accept(t);
            } catch (Throwable ex) {
               // The error goes to the inherited fail, and the item is not forwarded.
               this.fail(ex);
               return false;
            }

            return this.actual.tryOnNext(t);
         }
      }

      @Override
      public void onComplete() {
         // The onComplete callback must succeed before done is set. If it throws, fail receives
         // the error and downstream is not completed here.
         if (!this.done) {
            try {
               this.onComplete.run();
            } catch (Throwable ex) {
               this.fail(ex);
               return;
            }

            this.done = true;
            this.actual.onComplete();

            // This runs only after downstream has completed, so a failure here cannot go
            // downstream. After Exceptions.throwIfFatal, it is reported to RxPlugins.
            try {
               this.onAfterTerminate.run();
            } catch (Throwable ex) {
               Exceptions.throwIfFatal(ex);
               RxPlugins.onError(ex);
            }

         }
      }

      @Override
      public void onError(Throwable t) {
         // A second terminal error cannot go downstream, so it goes to RxPlugins.
         if (this.done) {
            RxPlugins.onError(t);
         } else {
            // done is set before the callback, unlike in onComplete, so a throwing onError
            // callback still ends the stream.
            this.done = true;

            boolean complete;
            try {
               this.onError.accept(t);
               complete = true;
            } catch (Throwable ex) {
               Exceptions.throwIfFatal(ex);
               // When the callback throws, downstream receives a single CompositeException holding
               // the original error first and the callback's error second, instead of the original
               // alone.
               this.actual.onError(new CompositeException(new Throwable[]{t, ex}));
               complete = false;
            }

            if (complete) {
               this.actual.onError(t);
            }

            try {
               this.onAfterTerminate.run();
            } catch (Throwable ex) {
               Exceptions.throwIfFatal(ex);
               RxPlugins.onError(ex);
            }

         }
      }

      @Override
      public void onNext(Object t) {
         if (!this.done) {
            // When sourceMode is non-zero, the callback does not run here and only a null signal
            // goes downstream. poll applies the callbacks when the item is actually taken from
            // queue.
            if (this.sourceMode != 0) {
               this.actual.onNext(null);
            } else {
               try {
                  this.onNext.accept(t);
               } catch (Throwable ex) {
                  this.fail(ex);
                  return;
               }

               this.actual.onNext(t);
            }

         }
      }

      @Override
      public Object poll() throws Throwable {
         Object v;
         try {
            v = this.queue.poll();
         } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);

            try {
               this.onError.accept(ex);
            } catch (Throwable inner) {
               throw new CompositeException(new Throwable[]{ex, inner});
            }

            throw ExceptionHelper.wrapOrThrow(ex);
         }

         if (v != null) {
            try {
               this.onNext.accept(v);
            } catch (Throwable ex) {
               try {
                  Exceptions.throwIfFatal(ex);

                  try {
                     this.onError.accept(ex);
                  } catch (Throwable inner) {
                     throw new CompositeException(new Throwable[]{ex, inner});
                  }

                  throw ExceptionHelper.wrapOrThrow(ex);
               } finally {
                  this.onAfterTerminate.run();
               }
            }

            // onAfterTerminate also runs after every item that is polled successfully, not only at
            // the end.
            this.onAfterTerminate.run();
         } else if (this.sourceMode == 1) {
            this.onComplete.run();
            this.onAfterTerminate.run();
         }

         return v;
      }

      @Override
      public int requestFusion(int mode) {
         return this.transitiveFusion(mode);
      }
   }

   /**
    * Applies the same callback rules for a plain Subscriber, which has no tryOnNext.
    */
   public static final class DoOnEachSubscriber extends BasicFuseableSubscriber {
      public final ValueConsumer onNext;
      public final ValueConsumer onError;
      public final Action onComplete;
      public final Action onAfterTerminate;

      public DoOnEachSubscriber(Subscriber actual, ValueConsumer onNext, ValueConsumer onError, Action onComplete, Action onAfterTerminate) {
         super(actual);
         this.onNext = onNext;
         this.onError = onError;
         this.onComplete = onComplete;
         this.onAfterTerminate = onAfterTerminate;
      }

      @Override
      public void onComplete() {
         // As in the conditional variant, done is set only after the onComplete callback succeeds.
         if (!this.done) {
            try {
               this.onComplete.run();
            } catch (Throwable ex) {
               this.fail(ex);
               return;
            }

            this.done = true;
            this.actual.onComplete();

            try {
               this.onAfterTerminate.run();
            } catch (Throwable ex) {
               Exceptions.throwIfFatal(ex);
               RxPlugins.onError(ex);
            }

         }
      }

      @Override
      public void onError(Throwable t) {
         if (this.done) {
            RxPlugins.onError(t);
         } else {
            // done is set before the callback, so a later onError is routed to RxPlugins.
            this.done = true;

            boolean complete;
            try {
               this.onError.accept(t);
               complete = true;
            } catch (Throwable ex) {
               Exceptions.throwIfFatal(ex);
               // A throwing callback turns the downstream error into a CompositeException of the
               // original and the callback's error.
               this.actual.onError(new CompositeException(new Throwable[]{t, ex}));
               complete = false;
            }

            if (complete) {
               this.actual.onError(t);
            }

            try {
               this.onAfterTerminate.run();
            } catch (Throwable ex) {
               Exceptions.throwIfFatal(ex);
               RxPlugins.onError(ex);
            }

         }
      }

      @Override
      public void onNext(Object t) {
         if (!this.done) {
            // When sourceMode is non-zero, a null signal goes downstream and the callbacks wait
            // for poll.
            if (this.sourceMode != 0) {
               this.actual.onNext(null);
            } else {
               try {
                  this.onNext.accept(t);
               } catch (Throwable ex) {
                  this.fail(ex);
                  return;
               }

               this.actual.onNext(t);
            }

         }
      }

      @Override
      public Object poll() throws Throwable {
         Object v;
         try {
            v = this.queue.poll();
         } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);

            try {
               this.onError.accept(ex);
            } catch (Throwable inner) {
               throw new CompositeException(new Throwable[]{ex, inner});
            }

            throw ExceptionHelper.wrapOrThrow(ex);
         }

         // A failing onNext callback runs onError and then onAfterTerminate before the exception
         // leaves poll.
         if (v != null) {
            try {
               this.onNext.accept(v);
            } catch (Throwable ex) {
               try {
                  Exceptions.throwIfFatal(ex);

                  try {
                     this.onError.accept(ex);
                  } catch (Throwable inner) {
                     throw new CompositeException(new Throwable[]{ex, inner});
                  }

                  throw ExceptionHelper.wrapOrThrow(ex);
               } finally {
                  this.onAfterTerminate.run();
               }
            }

            // onAfterTerminate also runs here for each polled item.
            this.onAfterTerminate.run();
         } else if (this.sourceMode == 1) {
            this.onComplete.run();
            this.onAfterTerminate.run();
         }

         return v;
      }

      @Override
      public int requestFusion(int mode) {
         return this.transitiveFusion(mode);
      }
   }
}
