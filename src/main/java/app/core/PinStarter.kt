package app.core

/**
 * The PIN screens as keyed ButtonItems. [pinScreen] is where a signed-out user with a PIN is sent
 * to unlock the app: the PIN entry screen.
 */
interface PinStarter {
    fun enterPinScreen(): ButtonItem

    fun changePinScreen(): ButtonItem

    fun confirmPinScreen(): ButtonItem

    fun pinScreen(): ButtonItem = enterPinScreen()
}
