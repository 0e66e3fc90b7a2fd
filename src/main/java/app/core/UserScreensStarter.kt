package app.core

/**
 * The user's own screens: the personal data confirmation opened with [ConfirmationArgs].
 */
interface UserScreensStarter {
    fun confirmationScreen(args: ConfirmationArgs): ButtonItem
}
