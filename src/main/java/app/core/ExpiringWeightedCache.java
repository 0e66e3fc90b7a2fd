/*
 * Two-level image memory cache: each entry is weighed by its timestamp value, and the inner LRU
 * map keeps entries while the summed weight stays within the limit passed as maxAge. Entries too
 * heavy for that limit go straight to the delegate, and entries the inner map reports as removed
 * are handed to the delegate through notifyRemoved. get and containsKey look only at the inner
 * map.
 */
package app.core;

import java.util.Map;

/**
 * A memory cache bounded by the total weight of its entries. Entries heavier than the
 * maximum, and entries removed from this cache, are handed to the delegate cache.
 */
public final class ExpiringWeightedCache implements BoundedMemoryCache {

    /**
     * Receives oversized entries and the entries the inner map reports as removed.
     */
    public final OverflowMemoryCache delegate;
    public final ExpiringMap expiring;

    /**
     * maxAge becomes the inner map's maximum total weight, which getMaxAge reads back.
     */
    public ExpiringWeightedCache(long maxAge, OverflowMemoryCache delegate) {
        this.delegate = delegate;
        this.expiring = new ExpiringMap(maxAge, this);
    }

    @Override
    public ImageCache.CacheValue get(ImageCache.CacheKey key) {
        Entry value = expiring.get(key);
        // A hit is rewrapped as a new CacheValue from the stored image and extras; a miss returns
        // null.
        return value != null ? new ImageCache.CacheValue(value.getResponse(), value.getHeaders()) : null;
    }

    @Override
    public void put(ImageCache.CacheKey key, RenderableImage image,
                    Map extras, long timestamp) {
        // The timestamp doubles as the weight; with a limit of 100, a timestamp of 80 is kept here
        // and 150 goes to the delegate.
        if (timestamp <= getMaxAge()) {
            expiring.put(key, new Entry(image, extras, timestamp));
        } else {
            // Removing the key first stops the inner map from still serving an older entry for it.
            expiring.remove(key);
            delegate.set(key, image, extras, timestamp);
        }
    }

    @Override
    public void resize(long maxSize) {
        expiring.trimToSize(maxSize);
    }

    @Override
    public void clear() {
        expiring.evictAll();
    }

    // Reports whether an entry is present.
    @Override
    public boolean containsKey(ImageCache.CacheKey key) {
        return expiring.get(key) != null;
    }

    public long getMaxAge() {
        return expiring.maxSize();
    }

    @Override
    public long getSize() {
        return expiring.size();
    }

    public static final class Entry {

        public final RenderableImage response;
        public final Map headers;
        public final long timestamp;

        public Entry(RenderableImage response, Map headers, long timestamp) {
            this.response = response;
            this.headers = headers;
            this.timestamp = timestamp;
        }

        public RenderableImage getResponse() { return this.response; }
        public Map getHeaders() { return this.headers; }
        public long getTimestamp() { return this.timestamp; }
    }

    public static final class ExpiringMap extends BoundedLruCache<ImageCache.CacheKey, Entry> {

        public final ExpiringWeightedCache cache;

        public ExpiringMap(long maxAge, ExpiringWeightedCache cache) {
            super(maxAge);
            this.cache = cache;
        }

        @Override
        public void notifyRemoved(ImageCache.CacheKey key, Entry old, Entry entry) {
            (cache.delegate).set(key,
                    old.getResponse(),
                    old.getHeaders(),
                    old.getTimestamp());
        }

        @Override
        public long weightOf(ImageCache.CacheKey key, Entry entry) {
            // Because the timestamp is the weight, the limit caps the sum of timestamps rather
            // than the number of entries.
            return entry.getTimestamp();
        }
    }
}
