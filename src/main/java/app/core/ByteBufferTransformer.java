/*
 * Converts a Glide resource holding a GifDrawable into a BytesResource built from the drawable's
 * buffer.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import java.nio.ByteBuffer;

public class ByteBufferTransformer implements Transformation {
    @Override
    public Resource transform(Resource resource, Options options) {
        // Assumes the resource wraps an GifDrawable. Any other type throws ClassCastException.
        ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer();
        // The options argument is never read; the result depends only on the drawable's buffer.
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
