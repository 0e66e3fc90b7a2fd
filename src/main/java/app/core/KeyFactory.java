/*
 * Lazy singleton: the JVM initializes Holder on the first getInstance call, creating INSTANCE
 * once. createKey and keyOf both return a new HttpLogInterceptor for the given string.
 */
package app.core;

public final class KeyFactory {
    public static KeyFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static HttpLogInterceptor keyOf(String str) {
        return new HttpLogInterceptor(str);
    }

    public HttpLogInterceptor createKey(String str) {
        return keyOf(str);
    }

    public abstract static class Holder {
        public static final KeyFactory INSTANCE = new KeyFactory();
    }
}
