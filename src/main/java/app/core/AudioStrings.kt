package app.core

/** String resources (R.string) under the names the screens use. */
object AudioStrings {
    const val notification_channel_name = R.string.notification_channel_name
}
