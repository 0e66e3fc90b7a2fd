/*
 * Resolves extras values by key, falling back from a request's own extras to its processed
 * request's extras and then to the key's own value.
 */
package app.core;

public abstract class ContextElementLookup {
    public static final Object getExtra(ImageRequest2 imageRequest2, Extras.Key2 key) {
        Object t = imageRequest2.getExtras().getValue(key);
        if (t == null) {
            // Only reached when the request's own extras hold null for the key; if the processed
            // request's extras also hold null, the result is key.getValue().
            Object t2 = imageRequest2.getProcessedRequest().getExtras().getValue(key);
            return t2 == null ? key.getValue() : t2;
        }
        return t;
    }

    public static final Object getProcessedExtra(ProcessedRequest processedRequest, Extras.Key2 key) {
        Object t = processedRequest.getExtras().getValue(key);
        return t == null ? key.getValue() : t;
    }

    /**
     * Same one-level lookup as getProcessedExtra, but over a bare Extras object.
     */
    public static final Object getOrDefault(Extras extras, Extras.Key2 key) {
        Object t = extras.getValue(key);
        return t == null ? key.getValue() : t;
    }
}
