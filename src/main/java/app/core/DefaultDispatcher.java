/*
 * A singleton shared-pool coroutine dispatcher built on the kotlinx scheduler with its standard
 * pool settings; it refuses to close and prints as Dispatchers.Default.
 */
package app.core;

public final class DefaultDispatcher extends kotlinx.coroutines.scheduling.SchedulerCoroutineDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    public DefaultDispatcher() {
        super(kotlinx.coroutines.scheduling.TasksKt.CORE_POOL_SIZE, kotlinx.coroutines.scheduling.TasksKt.MAX_POOL_SIZE, kotlinx.coroutines.scheduling.TasksKt.IDLE_WORKER_KEEP_ALIVE_NS, kotlinx.coroutines.scheduling.TasksKt.DEFAULT_SCHEDULER_NAME);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher limitedParallelism(int i, String str) {
        // Checked by CoroutineUtils2.requireParallelism before the comparison. For example, with a
        // core size of 8, a request for 8 or 16 returns this dispatcher renamed, while a request
        // for 4 gets a limited view from the superclass.
        CoroutineUtils2.requireParallelism(i);
        if (i >= kotlinx.coroutines.scheduling.TasksKt.CORE_POOL_SIZE) {
            return CoroutineUtils2.withName(this, str);
        }
        return super.limitedParallelism(i, str);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
