package app.core

/** Raw resources (R.raw) under the names the screens use. */
object RawRes {
    const val incoming_call_sound = R.raw.incoming_call_sound
}
