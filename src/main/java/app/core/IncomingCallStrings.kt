package app.core

/** String resources (R.string) under the names the screens use. */
object IncomingCallStrings {
    const val incoming_call_sound_uri = R.string.incoming_call_sound_uri
    const val incoming_call_title = R.string.incoming_call_title
}
