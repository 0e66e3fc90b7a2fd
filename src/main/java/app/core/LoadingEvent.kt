package app.core

/** Sent when a loading screen finishes; [isStartScreenLoading] tells whether it was the app's start screen. */
class LoadingEvent(isStartScreenLoading: Boolean) : AnalyticsEvent("loading") {
    init {
        params = listOf("is_start_screen_loading" to isStartScreenLoading)
    }
}
