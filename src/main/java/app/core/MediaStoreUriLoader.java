package app.core;

import android.content.Context;
import android.net.Uri;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * A {@link ModelLoader} for media store {@link Uri}s.
 */
public class MediaStoreUriLoader implements ModelLoader {
    public final Context context;

    /**
     * Creates {@link MediaStoreUriLoader} instances.
     */
    public static class Factory implements ModelLoaderFactory {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(ModelLoaderRegistry multiFactory) {
            return new MediaStoreUriLoader(context);
        }
    }

    public MediaStoreUriLoader(Context context) {
        // Keeps the application context, so the loader does not hold a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        // A model that is not a Uri throws ClassCastException.
        return buildLoadDataForUri((Uri) model, width, height, options);
    }

    /** Build {@link LoadData} using the given {@link Uri} as the key. */
    public LoadData buildLoadDataForUri(Uri mediaStoreUri, int width, int height,
                                        Options options) {
        // Returns null when the dimensions are invalid, so this loader builds no load for that
        // request.
        if (MediaStoreUris.isValidDimensions(width, height)) {
            return new LoadData(
                    new ObjectKey(mediaStoreUri), MediaStoreFetcher.create(context, mediaStoreUri));
        }

        return null;
    }

    @Override
    public boolean handles(Object model) {
        // Same cast rule as buildLoadData: the model must be a Uri.
        return handlesUri((Uri) model);
    }

    /** Returns true if the {@link Uri} refers to a media store file. */
    public boolean handlesUri(Uri mediaStoreUri) {
        return MediaStoreUris.isMediaStoreUri(mediaStoreUri);
    }
}
