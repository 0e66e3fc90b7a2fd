/*
 * Turns a decoded bitmap resource into a byte resource by compressing it with a fixed format and
 * quality. The no-argument constructor picks JPEG at quality 100.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import java.io.ByteArrayOutputStream;

public class BitmapCompressTransformation implements ResourceConverter {
   public final Bitmap.CompressFormat format;
   public final int quality;

   public BitmapCompressTransformation() {
      this(Bitmap.CompressFormat.JPEG, 100);
   }

   public BitmapCompressTransformation(Bitmap.CompressFormat format, int quality) {
      this.format = format;
      this.quality = quality;
   }

   @Override
   public Resource convert(Resource resource, Options options) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      ((Bitmap)resource.get()).compress(this.format, this.quality, stream);
      // The bitmap is recycled only after compress has written into the stream, so these two steps
      // must stay in this order.
      resource.recycle();
      return new BytesResource(stream.toByteArray());
   }
}
