/*
 * Sends events and user identity to Firebase Analytics and AppMetrica; logEvent picks the backends
 * from the event's type, and logEventBoth turns the params into a Bundle for Firebase and a Map
 * for AppMetrica.
 */
package app.core

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.profile.UserProfile

class AnalyticsProviderImpl(
    private val analytic: FirebaseAnalytics
) : AnalyticsProvider {

    /**
     * Each flag is checked on its own, so one, both or neither backend gets the event; a
     * duplicated key keeps its last value in both the Bundle and the map.
     */
    override fun logEventBoth(
        eventName: String,
        logFirebase: Boolean,
        logAppMetrica: Boolean,
        vararg params: Pair<String, Any?>
    ) {
        if (logFirebase) {
            logFirebaseEvent(eventName, bundleOf(*params))
        }
        if (logAppMetrica) {
            logAppMetricaEvent(eventName, mapOf(*params))
        }
    }

    private fun logFirebaseEvent(eventName: String, bundle: Bundle) {
        analytic.logEvent(eventName, bundle)
    }

    private fun logAppMetricaEvent(eventName: String, params: Map<String, Any?>) {
        AppMetrica.reportEvent(eventName, params)
    }

    override fun setUserId(userId: String?) {
        analytic.setUserId(userId)
        setAppMetricaProfile(userId)
    }

    private fun setAppMetricaProfile(userId: String?) {
        val profile = UserProfile.newBuilder().build()
        AppMetrica.reportUserProfile(profile)
        AppMetrica.setUserProfileID(userId)
    }

    override fun logScreenView(name: String) {
        analytic.logEvent("screen_view", bundleOf("screen_name" to name))
    }

    /**
     * Any property that is not a UserPropertyEvent is dropped without effect.
     */
    override fun setUserProperty(property: AnalyticsEvent2) {
        if (property is UserPropertyEvent) {
            analytic.setUserProperty(property.name, property.value)
        }
    }

    /**
     * A ScreenEvent goes only to Firebase and a LoginEvent only to AppMetrica; any other event
     * type reaches neither. Null params send the event with no parameters.
     */
    override fun logEvent(eventName: AnalyticsEvent) {
        logEventBoth(
            eventName.eventName,
            logFirebase = eventName is ScreenEvent,
            logAppMetrica = eventName is LoginEvent,
            *(eventName.params ?: emptyList<kotlin.Pair<String, Any?>>()).toTypedArray()
        )
    }
}
