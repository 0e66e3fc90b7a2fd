/*
 * Adapts Glide's DataFetcher for subclasses that open an asset path. loadData calls the subclass's
 * openAsset, keeps the opened object and reports it through the callback. cleanup later hands that
 * same object back to the subclass's close. getDataSource returns DataSource.LOCAL and cancel does
 * nothing.
 */
package app.core;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import java.io.IOException;

public abstract class AssetPathFetcher implements DataFetcher {
    /**
     * Set only after openAsset succeeds, so calling cleanup before a successful load closes
     * nothing.
     */
    public Object data;
    public final AssetManager assetManager;
    public final String assetPath;

    public AssetPathFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    public abstract void close(Object data) throws IOException;

    @Override
    public void cancel() {
    }

    @Override
    public void cleanup() {
        Object data = this.data;
        if (data != null) {
            try {
                // An IOException from close is caught here, so a failed close does not propagate
                // out of cleanup.
                close(data);
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        Object result;
        try {
            result = openAsset(assetManager, assetPath);
            data = result;
        } catch (IOException e) {
            if (Log.isLoggable("AssetPathFetcher", 3)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(result);
    }

    public abstract Object openAsset(AssetManager assetManager, String assetPath) throws IOException;
}
