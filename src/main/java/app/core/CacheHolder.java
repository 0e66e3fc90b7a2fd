/*
 * Holds one ConcurrentHashMap per instance, which the static getCache returns as is.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheHolder {
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap getCache(CacheHolder holder) {
        return holder.cache;
    }
}
