/*
 * Supplies ModelMapper objects. get builds a new one on each call, while getInstance returns one
 * shared provider, created on first use of SingletonHolder.
 */
package app.core;

public final class ModelMapperProvider implements Factory2 {
    @Override
    public ModelMapper get() {
        return newInstance();
    }

    public static ModelMapperProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static ModelMapper newInstance() {
        return new ModelMapper();
    }

    public abstract static class SingletonHolder {
        public static final ModelMapperProvider instance = new ModelMapperProvider();
    }
}
