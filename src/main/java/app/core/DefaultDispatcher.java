package app.core;

public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    public DefaultDispatcher() {
        super(SchedulerConfig.CORE_POOL_SIZE, SchedulerConfig.MAX_POOL_SIZE, SchedulerConfig.IDLE_WORKER_KEEP_ALIVE_NS, SchedulerConfig.SCHEDULER_NAME);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public TaskDispatcher limitedParallelism(int i, String str) {
        CoroutineUtils2.requireParallelism(i);
        // A request at or above CORE_POOL_SIZE needs no limit, so this dispatcher is returned
        // under the given name instead of a limited view.
        if (i >= SchedulerConfig.CORE_POOL_SIZE) {
            return CoroutineUtils2.withName(this, str);
        }
        return super.limitedParallelism(i, str);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
