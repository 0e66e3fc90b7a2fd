package app.core

/**
 * The PIN screens as keyed ButtonItems. [pinScreen] is where a signed-out user with a PIN is sent
 * to unlock the app: the PIN entry screen. The other names are those its callers use.
 */
interface PinStarter {
    fun setPinScreen(initParams: PinInitParams): ButtonItem

    fun changePinScreen(): ButtonItem

    fun setFingerprintScreen(initParams: ButtonModels): ButtonItem

    fun enterPinScreen(): ButtonItem

    fun confirmPinScreen(): ButtonItem

    fun pinScreen(): ButtonItem = enterPinScreen()

    fun create(): ButtonItem = confirmPinScreen()

    fun start(): ButtonItem = changePinScreen()

    fun create(initParams: PinInitParams): ButtonItem = setPinScreen(initParams)

    fun createScreen(initParams: PinInitParams): ButtonItem = setPinScreen(initParams)

    fun createScreen(initParams: ButtonModels): ButtonItem = setFingerprintScreen(initParams)

    fun screen(initParams: ButtonModels): ButtonItem = setFingerprintScreen(initParams)

    fun createMenu(initParams: ButtonModels): ButtonItem = setFingerprintScreen(initParams)
}
