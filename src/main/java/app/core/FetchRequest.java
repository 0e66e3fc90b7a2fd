package app.core;

public interface FetchRequest {
    /**
     * Receives the outcome of a fetch.
     */
    interface FetchCallback {
        /**
         * Both CacheKey parameters share a type, so swapping them compiles silently. Match them by
         * position.
         */
        void onDataFetched(CacheKey resultSource, Object data, DataFetcher source, DataOrigin state, CacheKey dataSource);

        void onFailure(CacheKey currentState, Exception dataSource, DataFetcher stateKey, DataOrigin resultSource);

        void onFetchStart();
    }

    boolean isCancelled();

    void cancel();
}
