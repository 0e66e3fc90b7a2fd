package app.core;

import java.nio.ByteBuffer;

public class ByteBufferTransformer implements Transformation {
    @Override
    public Resource transform(Resource resource, Options options) {
        // Assumes the resource wraps an EncodedImage. Any other type throws ClassCastException.
        ByteBuffer buffer = ((EncodedImage) resource.get()).getBuffer();
        return new ByteResource(ByteBuffers.toBytes(buffer));
    }
}
