/*
 * A contract for file operations: copying, moving, deleting, reading, downloading and naming
 * files, plus mapping between files, paths and URIs. The methods that take a Continuation are
 * suspend-style and deliver their result through it. The other methods return their result
 * directly. Two default methods satisfy FilesRepository by forwarding to getFileUri and
 * getUriForFile2, so implementers supply only those two. Defaults holds entry points that fill in
 * omitted optional arguments before calling the interface method.
 */
package app.core;

import android.net.Uri;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import okhttp3.MediaType;

public interface FileStorage extends FilesRepository {
   Object copyFile(String sourcePath, String targetPath, Continuation<? super DownloadedFile> continuation);

   Object copyUriToFile(Uri uri, Continuation<? super FileInfoDomainModel> continuation);

   Object deleteFile(String path, Continuation<? super DownloadedFile> continuation);

   Object downloadAndSaveFileToLocalDir(String url, String fileName, Continuation<? super Flow<DownloadedFile>> continuation);

   Uri createTempFile(String name, String suffix);

   Object fileExists(String path, Continuation<? super Flow<DownloadedFile>> continuation);

   String getFilePath(Uri uri);

   Object moveFile(String sourcePath, String targetPath, Continuation<? super Uri> continuation);

   Object readFile(String path, Continuation<? super FileInfoDomainModel> continuation);

   String sanitizeFileName(String fileName);

   MediaType openFileStream(Uri uri);

   Uri getUriForFile2(File file);

   Uri getUriForFileWithName(File file, String name);

   /** The link under which the file service serves the file fileId, empty for none. */
   String getFileUri(String fileId);

   /**
    * An implementation of getFileUri is all that is needed, because getFileUrl returns exactly
    * what getFileUri returns.
    */
   @Override
   default String getFileUrl(String fileId) {
      return getFileUri(fileId);
   }

   /**
    * getUri returns whatever getUriForFile2 returns for the same file.
    */
   @Override
   default Uri getUri(File file) {
      return getUriForFile2(file);
   }

   public abstract static class Defaults {
      /**
       * Bit 1 of mask (value 2) marks suffix as omitted, and the suffix then comes from
       * FileSuffixes.defaultSuffix(). For example, mask 2 ignores the given suffix, while mask 0
       * keeps it. name has no default. A non-null superCall throws, because default arguments
       * cannot go through a super call here.
       */
      public static Uri createTempFile$default(FileStorage storage, String name, String suffix, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createTempFile");
         } else {
            if ((mask & 2) != 0) {
               suffix = FileSuffixes.defaultSuffix();
            }

            return storage.createTempFile(name, suffix);
         }
      }

      /**
       * Bit 1 of mask marks fileName as omitted, and fileName is then passed on as null. For
       * example, mask 2 drops any given fileName, while mask 0 keeps it. A non-null superCall
       * throws, as in createTempFile$default.
       */
      public static Object downloadAndSaveFileToLocalDir$default(FileStorage storage, String url, String fileName, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadAndSaveFileToLocalDir");
         } else {
            if ((mask & 2) != 0) {
               fileName = null;
            }

            return storage.downloadAndSaveFileToLocalDir(url, fileName, continuation);
         }
      }
   }
}
