package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object IconDrawables {
    const val ic_accept_call = R.drawable.ic_accept_call
    const val ic_budu = R.drawable.ic_budu
    const val ic_decline_call = R.drawable.ic_decline_call
}
