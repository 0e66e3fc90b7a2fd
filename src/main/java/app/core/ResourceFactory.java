/*
 * Static helpers that build Resource objects. The context-based ones wrap a BufferedSource with
 * the directory that ConfigUtils.getCacheDir returns, with optional callbacks. The path-based ones
 * build a FileResource.
 */
package app.core;

import android.content.Context;

import java.io.Closeable;

public abstract class ResourceFactory {
   public static final Resource createFromContext(BufferedSource source, Context context) {
      return new BufferedResource(source, ConfigUtils.getCacheDir(context), (Resource.Callbacks)null);
   }

   public static final Resource createWithCallback(BufferedSource source, Context context, Resource.Callbacks callbacks) {
      return new BufferedResource(source, ConfigUtils.getCacheDir(context), callbacks);
   }

   // Applies the default arguments selected by the bits of mask.
   public static Resource createWithCloseableDefault(FilePath path, FileSystem fileSystem, String attrs, Closeable closeable, int mask, Object marker) {
      // Example: a mask of 10 (bits 2 and 8) uses FileSystem.DEFAULT and a null closeable but
      // keeps the given attrs; marker is never read.
      if ((mask & 2) != 0) {
         fileSystem = FileSystem.DEFAULT;
      }

      if ((mask & 4) != 0) {
         attrs = null;
      }

      if ((mask & 8) != 0) {
         closeable = null;
      }

      return createWithCloseable(path, fileSystem, attrs, closeable);
   }

   public static final Resource createWithCloseable(FilePath path, FileSystem fileSystem, String attrs, Closeable closeable) {
      return new FileResource(path, fileSystem, attrs, closeable, null);
   }
}
