/*
 * Maps a file extension to its MIME type via Android's MimeTypeMap.
 */
package app.core;

import android.webkit.MimeTypeMap;

public abstract class MimeTypes2 {

    public static final String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
