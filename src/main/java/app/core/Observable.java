/*
 * Reactive source base type. Each operator method checks its arguments for null, wraps this source
 * in an operator object, and passes that object through the RxPlugins.onAssembly hook before
 * returning it. Subscribing sends the observer through the RxPlugins.onSubscribe hook and then
 * into subscribeActual, which each subclass provides. The subscribe overloads with callbacks wrap
 * them in a CallbackObserver that is returned as the Disposable.
 */
package app.core;

public abstract class Observable implements ObservableSource {

    /**
     * A null source is rejected with the given message before anything is wrapped.
     */
    public static Observable fromIterable(Iterable source) {
        ObjectChecks.requireNonNull(source, "source is null");
        return RxPlugins.onAssembly(new ObservableFromIterable(source));
    }

    public final Observable map(Function mapper) {
        ObjectChecks.requireNonNull(mapper, "mapper is null");
        return RxPlugins.onAssembly(new ObservableMap(this, mapper));
    }

    public final Observable filter(Predicate predicate) {
        ObjectChecks.requireNonNull(predicate, "predicate is null");
        return RxPlugins.onAssembly(new ObservableFilter(this, predicate));
    }

    /**
     * Same as flatMapDelayError with delayError false.
     */
    public final ConnectionTask flatMap(Function mapper) {
        return flatMapDelayError(mapper, false);
    }

    public final ConnectionTask flatMapDelayError(Function mapper, boolean delayError) {
        ObjectChecks.requireNonNull(mapper, "mapper is null");
        return RxPlugins.onAssembly(new ObservableFlatMap(this, mapper, delayError));
    }

    /**
     * The shorter subscribe overloads fill the missing callbacks with no-op defaults and delegate
     * to the four-argument form.
     */
    public final Disposable subscribe(ValueConsumer onNext, ValueConsumer onError) {
        return subscribe(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    public final Disposable subscribe(ValueConsumer onNext, ValueConsumer onError, Action onComplete) {
        return subscribe(onNext, onError, onComplete, Functions.emptyConsumer());
    }

    public final Disposable subscribe(ValueConsumer onNext, ValueConsumer onError, Action onComplete, ValueConsumer onSubscribe) {
        ObjectChecks.requireNonNull(onNext, "onNext is null");
        ObjectChecks.requireNonNull(onError, "onError is null");
        ObjectChecks.requireNonNull(onComplete, "onComplete is null");
        ObjectChecks.requireNonNull(onSubscribe, "onSubscribe is null");
        // The CallbackObserver is both the observer passed down and the Disposable handed back to
        // the caller.
        CallbackObserver ls = new CallbackObserver(onNext, onError, onComplete, onSubscribe);
        subscribe(ls);
        return ls;
    }

    @Override
    public final void subscribe(Observer observer) {
        ObjectChecks.requireNonNull(observer, "observer is null");
        try {
            // The hook may replace the observer, and a null replacement is rejected rather than
            // passed on.
            Observer observerResult = RxPlugins.onSubscribe(this, observer);
            ObjectChecks.requireNonNull(observerResult, "The RxJavaPlugins.onSubscribe hook returned a null Observer. Please change the handler provided to RxJavaPlugins.setOnObservableSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
            subscribeActual(observerResult);
        } catch (NullPointerException npe) { // NOPMD
            throw npe;
        } catch (Throwable e) {
            // Fatal errors are rethrown here before they can be reported or wrapped.
            Exceptions.throwIfFatal(e);
            RxPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * Called only from subscribe(Observer), after the hook has run.
     */
    public abstract void subscribeActual(Observer observer);

    public final AccessTokenProvidersKt any(Predicate predicate) {
        ObjectChecks.requireNonNull(predicate, "predicate is null");
        return RxPlugins.onAssembly(new ObservableAny(this, predicate));
    }

    public final AccessTokenProvidersKt contains(Object element) {
        ObjectChecks.requireNonNull(element, "element is null");
        // contains is any with an equality predicate built from the element, so a match is decided
        // by equals.
        return any(Functions.equalsTo(element));
    }

    /**
     * doOnSubscribe and doOnDispose fill the other callback with a no-op and share doOnLifecycle.
     */
    public final Observable doOnSubscribe(ValueConsumer onSubscribe) {
        return doOnLifecycle(onSubscribe, Functions.EMPTY_ACTION);
    }

    public final Observable doOnDispose(Action onDispose) {
        return doOnLifecycle(Functions.emptyConsumer(), onDispose);
    }

    public final Observable doOnLifecycle(ValueConsumer onSubscribe, Action onDispose) {
        ObjectChecks.requireNonNull(onSubscribe, "onSubscribe is null");
        ObjectChecks.requireNonNull(onDispose, "onDispose is null");
        return RxPlugins.onAssembly(new ObservableDoOnLifecycle(this, onSubscribe, onDispose));
    }

    public final Observable takeUntil(ObservableSource other) {
        ObjectChecks.requireNonNull(other, "other is null");
        return RxPlugins.onAssembly(new ObservableTakeUntil(this, other));
    }

    public static Observable just(Object item) {
        ObjectChecks.requireNonNull(item, "item is null");
        return RxPlugins.onAssembly(new ObservableJust(item));
    }

    /**
     * DROP and LATEST apply the matching backpressure operator, MISSING returns the bare adapter,
     * ERROR wraps it, and every other value, BUFFER included, buffers; a null strategy makes the
     * switch throw NullPointerException.
     */
    public final CompletableBase toFlowable(BackpressureStrategy strategy) {
        CompletableBase fe = new ObservableToFlowable(this);

        switch (strategy) {
            case DROP:
                return fe.onBackpressureDrop();
            case LATEST:
                return fe.onBackpressureLatest();
            case MISSING:
                return fe;
            case ERROR:
                return RxPlugins.onAssembly(new FlowableErrorWrapper(fe));
            default:
                return fe.onBackpressureBuffer();
        }
    }
}
