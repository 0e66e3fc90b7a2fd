/*
 * Lets a Flow2 also act as a Flow and a FlowSource. getItems and collect go straight to the
 * delegate. flowOn is built by EventChannelKt around this wrapper, so the result still collects
 * through the delegate.
 */
package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class FlowWrapper implements Flow2, Flow, FlowSource {
    public final Flow2 delegate;
    public final Job options;

    public FlowWrapper(Flow2 delegate, Job options) {
        this.delegate = delegate;
        this.options = options;
    }

    @Override
    public List getItems() {
        return delegate.getItems();
    }

    @Override
    public Flow flowOn(CoroutineContext coroutineContext, int i, BufferOverflow onBufferOverflow) {
        return EventChannelKt.flowOn(this, coroutineContext, i, onBufferOverflow);
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        return delegate.collect(flowCollector, continuation);
    }
}
