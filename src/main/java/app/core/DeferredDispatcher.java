/*
 * Wraps a CoroutineDispatcher. While the flag b equals 1, every dispatch, yield, dispatch-needed
 * check and limitedParallelism call goes to DispatcherRegistry.defaultDispatcher() instead of the
 * wrapped one. Once setDispatched(false) stores 0, the same calls reach the wrapped delegate. The
 * flag starts at 1, so the delegate receives nothing until it is switched.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DeferredDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher delegate;
    // Looked up by name through the field updater below.
    public volatile int b;

    public static final AtomicIntegerFieldUpdater getDispatchedUpdater() {
        return dispatchedUpdater;
    }

    /**
     * Writes the volatile field directly; reads go through the updater, which works on the same
     * field.
     */
    public final void setDispatched(boolean value) {
        this.b = value ? 1 : 0;
    }

    /**
     * newUpdater fails during class initialization if b is renamed or stops being a volatile int,
     * so the field and this string must change together.
     */
    public static final AtomicIntegerFieldUpdater dispatchedUpdater = AtomicIntegerFieldUpdater.newUpdater(DeferredDispatcher.class, "b");

    public DeferredDispatcher(CoroutineDispatcher dispatcher) {
        this.delegate = dispatcher;
        this.b = 1;
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        resolveDelegate().dispatch(coroutineContext, runnable);
    }

    public final CoroutineDispatcher resolveDelegate() {
        // The flag is read on each call, so a change affects only later calls; work already
        // dispatched stays where it went.
        if (getDispatchedUpdater().get(this) == 1) {
            return DispatcherRegistry.defaultDispatcher();
        }
        return this.delegate;
    }

    @Override
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        resolveDelegate().dispatchYield(coroutineContext, runnable);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext coroutineContext) {
        return resolveDelegate().isDispatchNeeded(coroutineContext);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int i, String str) {
        return resolveDelegate().limitedParallelism(i, str);
    }

    @Override
    public String toString() {
        // Prints only the delegate, not the flag or which dispatcher is currently chosen.
        return "DeferredDispatchCoroutineDispatcher(" + "delegate=" + this.delegate + ')';
    }
}
