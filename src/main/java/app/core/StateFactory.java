package app.core;

import kotlin.coroutines.CoroutineContext;

public abstract class StateFactory {
    public static final StateMarker NONE_STATE = new StateMarker("NONE");
    public static final StateMarker PENDING_STATE = new StateMarker("PENDING");

    public static final MutableStateFlow createState(Object obj) {
        // A null initial value is stored as NullSentinel, so the flow never holds a raw null.
        if (obj == null) {
            obj = NullSentinel.INSTANCE;
        }
        return new MutableStateFlowImpl(obj);
    }

    public static final StateMarker getNoneState() {
        return NONE_STATE;
    }

    public static final StateMarker getPendingState() {
        return PENDING_STATE;
    }

    public static final Flow createChannelFlow(ScreenState screenState, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        // Capacity 0, 1 or -2 together with DROP_OLDEST returns the source unchanged; every other
        // combination is fused.
        if ((i >= 0 && i < 2) || i == -2) {
            if (bufferOverflow == BufferOverflow.DROP_OLDEST) {
                return screenState;
            }
        }
        return EventChannelKt.fuseFlow(screenState, coroutineContext, i, bufferOverflow);
    }
}
