package app.core

/**
 * User properties that a sign-in stores on the analytics profile
 * ([AnalyticsProvider.onUiEvent]).
 */
abstract class UiEvents : AnalyticsEvent2(), UserPropertyEvent {

    /** Whether the user is signed in. */
    class LoadingEvent(authorized: Boolean) : UiEvents() {
        override val name: String = "authorized"
        override val value: String = authorized.toString()
    }

    /** The type code of the user's current subscription. */
    class ScreenViewEvent(screenName: String) : UiEvents() {
        override val name: String = "subscription_type"
        override val value: String = screenName
    }
}
