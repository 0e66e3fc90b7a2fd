package app.core

import com.google.firebase.analytics.FirebaseAnalytics

/** Makes the app's [AnalyticsProvider] over Firebase Analytics and AppMetrica. */
class AnalyticsModule {
    fun create(firebaseAnalytics: FirebaseAnalytics): AnalyticsProvider = AnalyticsProviderImpl(firebaseAnalytics)
}
