package app.core

/**
 * What the authorization flow reports (see [ClientGuestHandler]).
 */
sealed interface AuthEvent {
    /** Nothing to act on: the flow was reset or ended without a sign-in. */
    data object Irrelevant : AuthEvent

    /** The backend refused a call for want of a signed-in user: the auth screen is to be shown. */
    data object Received403 : AuthEvent

    data object AuthSuccess : AuthEvent

    /** The user left the auth screen without signing in. */
    data object AuthClosed : AuthEvent
}

/** The same events, under the name the screens that watch them use. */
typealias AuthState = AuthEvent
