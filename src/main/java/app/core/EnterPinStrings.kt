package app.core

/** String resources (R.string) under the names the screens use. */
object EnterPinStrings {
    const val confirmation = R.string.confirmation
    const val forgot_pin = R.string.forgot_pin
    const val logout = R.string.logout
    const val pin_cancel = R.string.pin_cancel
    const val pin_cancel_and_exit = R.string.pin_cancel_and_exit
}
