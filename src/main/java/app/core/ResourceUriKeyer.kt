package app.core

import android.net.Uri as DataUri
import coil.key.Keyer as CacheKeyer
import coil.request.Options as RequestOptions

class ResourceUriKeyer : CacheKeyer<DataUri> {

    override fun key(data: DataUri, options: RequestOptions): String? {
        // Resource URIs can resolve differently per configuration, so it is part of the key
        if (data.scheme == "android.resource") {
            return "$data:${configurationKey(options.context.resources.configuration)}"
        }
        // Non-resource URIs get no key from this keyer.
        return null
    }
}
