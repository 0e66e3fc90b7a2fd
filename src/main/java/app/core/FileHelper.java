/*
 * Gathers temporary-file creation, content reading and Uri and File conversions behind one
 * interface; FileDefaults fills defaulted arguments from a bit mask, then calls the
 * implementation's own two-argument method, so implementors supply only the abstract methods.
 */
package app.core;

import android.net.Uri;

import java.io.File;

import kotlin.coroutines.Continuation;

public interface FileHelper {

    Uri createTmpFile(String name, String ext);

    /** createTmpFile with the name left out (FileDefaults: a random one). */
    default Uri createTmpFile(String ext) {
        // The one argument fills the name slot; mask 2 makes FileDefaults swap the null second
        // argument for FileSuffixes.defaultSuffix().
        return FileDefaults.createTmpFile(this, ext, null, 2, null);
    }

    Object createTmpFileAsync(String name, String ext, Continuation<? super File> cont);

    Object copyToTmpFileAsync(String source, String name, Continuation<? super File> cont);

    Object readContentAsync(Uri uri, Continuation cont);

    String getExtension(Uri uri);

    Uri fromFile(File file);

    int getFileSize(Uri uri);

    String getFileName(Uri uri, boolean fullPath);

    /** @noinspection unused*/
    abstract class FileDefaults {
        /** @noinspection unused*/
        public static Uri createTmpFile(FileHelper fileHelper,  String path, String suffix, int i, Object obj) {
            if (obj != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createTmpFile");
            // Only bit 2 is tested; with i = 0 the given suffix, even null, passes through
            // unchanged.
            if ((i & 2) != 0) {
                suffix = FileSuffixes.defaultSuffix();
            }
            return fileHelper.createTmpFile(path, suffix);
        }

        public static String getFileName(FileHelper fileHelper,  Uri uri, boolean _default, int i, Object obj) {
            if (obj != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFileName");
            // With i = 2 fullPath becomes true whatever was passed.
            if ((i & 2) != 0) {
                _default = true;
            }
            return fileHelper.getFileName(uri, _default);
        }
    }
}
