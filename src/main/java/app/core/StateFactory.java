/*
 * Helpers around Kotlin StateFlow: creating a MutableStateFlow, two shared marker symbols, and
 * fusing a StateFlow with channel settings. createChannelFlow returns the StateFlow unchanged when
 * the requested capacity and overflow policy add nothing to it, and otherwise delegates to
 * StateFlowKt.fuseStateFlow.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.internal.Symbol;

public abstract class StateFactory {
    /**
     * Each Symbol is a single shared instance, so callers compare against these by identity.
     */
    public static final Symbol NONE_STATE = new Symbol("NONE");
    public static final Symbol PENDING_STATE = new Symbol("PENDING");

    public static final <T> MutableStateFlow<T> createState(T obj) {
        // A null initial value is stored as the flow's NULL marker, so it never holds a raw null.
        return StateFlowKt.MutableStateFlow(obj);
    }

    public static final Symbol getNoneState() {
        return NONE_STATE;
    }

    public static final Symbol getPendingState() {
        return PENDING_STATE;
    }

    public static final Flow createChannelFlow(StateFlow screenState, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        // The shortcut applies only when the capacity is 0, 1 or -2 and overflow is DROP_OLDEST;
        // for example, i = 1 with DROP_OLDEST returns screenState itself, while i = 2, or i = 1
        // with SUSPEND, goes to fuseStateFlow.
        if ((i >= 0 && i < 2) || i == -2) {
            if (bufferOverflow == BufferOverflow.DROP_OLDEST) {
                return screenState;
            }
        }
        return StateFlowKt.fuseStateFlow(screenState, coroutineContext, i, bufferOverflow);
    }
}
