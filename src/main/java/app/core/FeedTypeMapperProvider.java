/*
 * Supplies FeedTypeMapper objects. get builds a new one on each call, and getInstance returns one
 * shared provider, created when SingletonHolder is first used.
 */
package app.core;

public final class FeedTypeMapperProvider implements Factory2 {
    @Override
    public FeedTypeMapper get() {
        return newInstance();
    }

    public static FeedTypeMapperProvider getInstance() { return SingletonHolder.instance; }

    public static FeedTypeMapper newInstance() {
        return new FeedTypeMapper();
    }

    public abstract static class SingletonHolder {
        public static final FeedTypeMapperProvider instance = new FeedTypeMapperProvider();
    }
}
