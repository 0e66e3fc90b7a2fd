package app.core;

import android.net.Uri;

import java.io.File;

import kotlin.coroutines.Continuation;

/**
 * Methods that take a Continuation are suspend calls. Each returns either its result or the
 * coroutine suspension marker.
 */
public interface FileStorage {
   Object copyFile(String sourcePath, String targetPath, Continuation continuation);

   Object copyUriToFile(Uri uri, Continuation continuation);

   Object deleteFile(String path, Continuation continuation);

   Object downloadAndSaveFileToLocalDir(String url, String fileName, Continuation continuation);

   Uri createTempFile(String name, String suffix);

   Object fileExists(String path, Continuation continuation);

   String getFilePath(Uri uri);

   Object moveFile(String sourcePath, String targetPath, Continuation continuation);

   Object readFile(String path, Continuation continuation);

   String sanitizeFileName(String fileName);

   ChatFileInfo openFileStream(Uri uri);

   Uri getUriForFile2(File file);

   Uri getUriForFileWithName(File file, String name);

   public abstract static class Defaults {
      /**
       * A non-null superCall always throws. Mask bit 2 means suffix was omitted, while name is
       * always passed through.
       */
      public static Uri createTempFile$default(FileStorage storage, String name, String suffix, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createTempFile");
         } else {
            if ((mask & 2) != 0) {
               suffix = TempNames.defaultSuffix();
            }

            return storage.createTempFile(name, suffix);
         }
      }

      public static Object downloadAndSaveFileToLocalDir$default(FileStorage storage, String url, String fileName, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadAndSaveFileToLocalDir");
         } else {
            if ((mask & 2) != 0) {
               // An omitted fileName arrives as null, not empty, and the implementation chooses
               // the name.
               fileName = null;
            }

            return storage.downloadAndSaveFileToLocalDir(url, fileName, continuation);
         }
      }
   }
}
