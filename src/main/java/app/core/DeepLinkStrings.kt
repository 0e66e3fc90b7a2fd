package app.core

/** String resources (R.string) under the names the screens use. */
object DeepLinkStrings {
    const val deep_link_host = R.string.deep_link_host
    const val deep_link_scheme = R.string.deep_link_scheme
}
