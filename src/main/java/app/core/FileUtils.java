/*
 * Provides two FileSystem helpers: one creates an empty file when a path is absent, and one
 * deletes a directory's contents depth-first. deleteRecursively keeps going past failed children
 * and rethrows the first IOException at the end through sneakyThrow.
 */
package app.core;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public abstract class FileUtils {
    /**
     * An existing path is left alone; otherwise a sink is opened and closed at once, leaving an
     * empty file.
     */
    public static final void createIfNotExists(FileSystem fileSystem, FilePath filePath) {
        if (!fileSystem.exists(filePath)) {
            ConfigUtils.closeQuietly(fileSystem.sink(filePath));
        }
    }

    // Deletes everything below filePath; every child is tried and the first failure is thrown at the end.
    public static final void deleteRecursively(FileSystem fileSystem, FilePath filePath) {
        try {
            List<FilePath> children;
            try {
                if (false) {
                    throw (FileNotFoundException) null;
                }
                children = fileSystem.list(filePath);
            } catch (FileNotFoundException e) {
                // A missing directory leaves nothing to delete, so the method returns without
                // error.
                return;
            }
            IOException iOException = null;
            for (FilePath filePath2 : children) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // Subdirectories are emptied first, so their own delete on the next line acts
                    // on an empty directory.
                    if (fileSystem.metadata(filePath2).isDirectory()) {
                        deleteRecursively(fileSystem, filePath2);
                    }
                    fileSystem.delete(filePath2);
                } catch (IOException e) {
                    // Only the first failure is kept; if two children fail, the second exception
                    // is dropped.
                    if (iOException == null) {
                        iOException = e;
                    }
                }
            }
            if (iOException != null) {
                throw iOException;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T lets the throwable escape unchanged, and the return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
