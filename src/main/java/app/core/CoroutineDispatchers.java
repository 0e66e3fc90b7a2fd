package app.core;

import kotlin.coroutines.CoroutineContext;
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
}
