/*
 * Looks for a Glide disk-cache entry for each source key in turn and starts loading the first one
 * a model loader can read. Each isCancelled call advances to the next key that has a cached file
 * and tries that file's remaining loaders. When a fetcher starts, this object becomes its callback
 * and forwards the data or the failure to the FetchCallback, tagged as disk-cache data.
 * sourceIndex and modelLoaderIndex keep their values between calls, so a later call resumes where
 * the last one stopped.
 */
package app.core;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import java.io.File;
import java.util.List;

public class FileDataFetcherLoader implements FetchRequest, DataFetcher.DataCallback {
    public final FetchRequest.FetchCallback callback;
    public final List cacheKeys;
    public File cacheFile;
    public Key currentKey;
    public final LoadContext engine;
    public volatile ModelLoader.LoadData loadData;
    public List modelLoaders;
    public int modelLoaderIndex;
    /**
     * Starts one below the first key so the first increment lands on index 0.
     */
    public int sourceIndex = -1;

    public FileDataFetcherLoader(LoadContext loadContext, FetchRequest.FetchCallback fetchCallback) {
        this(loadContext.sourceKeys(), loadContext, fetchCallback);
    }

    public FileDataFetcherLoader(List list, LoadContext loadContext, FetchRequest.FetchCallback fetchCallback) {
        this.cacheKeys = list;
        this.engine = loadContext;
        this.callback = fetchCallback;
    }

    @Override
    public boolean isCancelled() {
        while (true) {
            List list = this.modelLoaders;
            boolean started = false;
            // A key with no cached file leaves the spent loader list in place, so the loop moves
            // on to the next key.
            if (list == null || !hasNextModelLoader()) {
                this.sourceIndex++;
                // Returns false once every key has been tried; for example, with two keys this
                // happens when sourceIndex reaches 2.
                if (this.sourceIndex >= this.cacheKeys.size()) {
                    return false;
                }
                Key key = (Key) this.cacheKeys.get(this.sourceIndex);
                File file = this.engine.diskCache().get(new CacheFileKey(key, this.engine.signature()));
                this.cacheFile = file;
                if (file != null) {
                    this.currentKey = key;
                    this.modelLoaders = this.engine.loadersFor(file);
                    this.modelLoaderIndex = 0;
                }
            } else {
                this.loadData = null;
                // Try the remaining loaders until one can serve the cached file.
                while (!started && hasNextModelLoader()) {
                    List loaders = this.modelLoaders;
                    int index = this.modelLoaderIndex;
                    this.modelLoaderIndex = index + 1;
                    this.loadData = ((ModelLoader) loaders.get(index)).buildLoadData(this.cacheFile, this.engine.width(), this.engine.height(), this.engine.options());
                    // A loader whose fetcher's data class has no load path is skipped, and the
                    // loop tries the next loader.
                    if (this.loadData != null && this.engine.hasLoadPath(this.loadData.fetcher.getDataClass())) {
                        this.loadData.fetcher.loadData(this.engine.priority(), this);
                        started = true;
                    }
                }
                // If none of this file's remaining loaders starts, the call returns false without
                // trying later keys; only a later call moves on.
                return started;
            }
        }
    }

    private boolean hasNextModelLoader() {
        return this.modelLoaderIndex < this.modelLoaders.size();
    }

    @Override
    public void onDataReady(Object obj) {
        // Reads loadData when the callback fires, so the result is reported for the fetcher
        // started last.
        this.callback.onDataFetched(this.currentKey, obj, this.loadData.fetcher, DataSource.DATA_DISK_CACHE, this.currentKey);
    }

    @Override
    public void onLoadFailed(Exception exc) {
        this.callback.onFailure(this.currentKey, exc, this.loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so the null check and the cancel use the same value even
        // if another thread changes it.
        ModelLoader.LoadData current = this.loadData;
        if (current != null) {
            current.fetcher.cancel();
        }
    }
}
