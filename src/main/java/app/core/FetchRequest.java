package app.core;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public interface FetchRequest {
    /**
     * Receives the outcome of a fetch.
     */
    interface FetchCallback {
        /**
         * Both Key parameters share a type, so swapping them compiles silently. Match them by
         * position.
         */
        void onDataFetched(Key resultSource, Object data, DataFetcher source, DataSource state, Key dataSource);

        void onFailure(Key currentState, Exception dataSource, DataFetcher stateKey, DataSource resultSource);

        void onFetchStart();
    }

    boolean isCancelled();

    void cancel();
}
