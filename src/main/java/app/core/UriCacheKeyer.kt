/*
 * Builds Coil cache keys for URIs; Android resource URIs get a configuration suffix, so different
 * configurations get separate entries.
 */
package app.core

import android.content.ContentResolver
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class UriCacheKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data-${ConfigUtils.configKey(options.context.resources.configuration)}"
        } else {
            data.toString()
        }
    }
}
