package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineDispatchers
implements DispatcherProvider {
    /**
     * The default and IO contexts come from Dispatchers and are not stored here.
     */
    @Override
    public CoroutineContext getDefaultContext() {
        return Dispatchers.getDefault();
    }

    @Override
    public CoroutineContext getIoContext() {
        return Dispatchers.getIO();
    }

    /** The IO dispatcher, for callers that ask the class for it. */
    public static CoroutineDispatcher io() {
        return Dispatchers.getIO();
    }
}
