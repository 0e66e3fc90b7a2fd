/*
 * Exposes remote configuration as typed properties over abstract key-based getters that a subclass
 * supplies. Each property reads its value at call time through getBoolean, getString or getLong,
 * using a RemoteConfigKey's key, so nothing is cached here. A few properties go through the
 * reified getRemoteConfigValue helper instead. That helper picks the getter from the property's
 * type, and for any other type it logs and throws.
 */
package app.core

import java.util.concurrent.TimeoutException

abstract class RemoteConfigReader {
    @Throws(InterruptedException::class, TimeoutException::class)
    abstract fun fetch()
    abstract fun log(tag: String, message: String)
    abstract fun getLong(key: String): Long
    abstract fun getString(key: String): String?
    abstract fun getBoolean(key: String): Boolean

    /** Reads [key] with the getter that matches [T]; other types are logged and rejected. */
    private inline fun <reified T : Any> getRemoteConfigValue(key: String): T =
        when (T::class) {
            // The helper has only three branches; any other T falls to else. For example,
            // Int::class would log and throw IllegalArgumentException.
            Boolean::class -> getBoolean(key) as T
            // Casting to the non-null T fails when getString returns null, unlike the nullable
            // String properties, which pass null through.
            String::class -> getString(key) as T
            Long::class -> getLong(key) as T
            else -> {
                // The message names both the requested class and the key, and is logged before the
                // throw.
                val message = "Key class ${T::class} with key $key not found in remote config!"
                log("example-remoteconfig", message)
                throw IllegalArgumentException(message)
            }
        }

    /**
     * Nullable String properties return getString's result as is, null included.
     */
    val moodtrackerSurveyUrl: String?
        get() = getString(RemoteConfigKey.MOODTRACKER_SURVEY_URL.key)

    /**
     * Read through the helper's String branch, so a missing value fails instead of becoming null.
     */
    val stressTestUrl: String
        get() = getRemoteConfigValue(RemoteConfigKey.STRESS_TEST_URL.key)

    val healthTestUrl: String
        get() = getRemoteConfigValue(RemoteConfigKey.HEALTH_TEST_URL.key)

    val isMoodtrackerSurveyEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_MOODTRACKER_SURVEY_ENABLED.key)

    val isAppOnboardingEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_APP_ONBOARDING_ENABLED.key)

    val isAppVersionValid: Boolean
        get() = getBoolean(RemoteConfigKey.IS_APP_VERSION_VALID.key)

    val isHealthTrackingEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_HEALTH_TRACKING_ENABLED.key)

    val assistingHowYouFeel: String?
        get() = getString(RemoteConfigKey.ASSISTING_HOW_YOU_FEEL.key)

    val assistingContactYou: String?
        get() = getString(RemoteConfigKey.ASSISTING_CONTACT_YOU.key)

    val assistingContactForAppointment: String?
        get() = getString(RemoteConfigKey.ASSISTING_CONTACT_FOR_APPOINTMENT.key)

    val assistingFeedOperatorCall: String?
        get() = getString(RemoteConfigKey.ASSISTING_FEED_OPERATOR_CALL.key)

    val paywallStyle: String?
        get() = getString(RemoteConfigKey.PAYWALL_STYLE.key)

    val timeBeforeConsultation: Long
        get() = getLong(RemoteConfigKey.TIME_BEFORE_CONSULTATION.key)

    val urgentDoctorTimeout: Long
        get() = getLong(RemoteConfigKey.URGENT_DOCTOR_TIMEOUT.key)

    val urgentTherapistWaitingTime: Long
        get() = getLong(RemoteConfigKey.URGENT_THERAPIST_WAITING_TIME.key)

    val urgentPediatorWaitingTime: Long
        get() = getLong(RemoteConfigKey.URGENT_PEDIATOR_WAITING_TIME.key)

    val maintenanceDescription: String?
        get() = getString(RemoteConfigKey.MAINTENANCE_DESCRIPTION.key)

    val isMaintenanceInProgress: Boolean
        get() = getBoolean(RemoteConfigKey.MAINTENANCE_IN_PROGRESS.key)

    val maintenancePhone: String?
        get() = getString(RemoteConfigKey.MAINTENANCE_PHONE.key)

    val supportPhone: String?
        get() = getString(RemoteConfigKey.SUPPORT_PHONE.key)

    val isTrialEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_TRIAL_ENABLED.key)

    /**
     * True only when both flags are true. For example, with the trial-text flag true and
     * isTrialEnabled false, it returns false. Because of short-circuiting, isTrialEnabled is read
     * only when the trial-text flag is true.
     */
    val isTrialTextEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_TRIAL_TEXT.key) && isTrialEnabled

    /**
     * Uses the helper's Boolean branch, which ends in getBoolean on this key.
     */
    val isMeditopia: Boolean
        get() = getRemoteConfigValue(RemoteConfigKey.MEDITOPIA.key)

    val isTypeformAnamnesisEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_TYPEFORM_ANAMNESIS_ENABLED.key)

    val isSelectProblemEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_SELECT_PROBLEM_ENABLED.key)

    val isSubspecialityEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_SUBSPECIALITY_ENABLED.key)

    val isTelemedOffers: Boolean
        get() = getRemoteConfigValue(RemoteConfigKey.TELEMED_OFFERS.key)

    val isHomeEventsEnabled: Boolean
        get() = getRemoteConfigValue(RemoteConfigKey.IS_HOME_EVENTS_ENABLED.key)

    val areAvailableServicesInProfileVisible: Boolean
        get() = getBoolean(RemoteConfigKey.ARE_AVAILABLE_SERVICES_IN_PROFILE_VISIBLE.key)

    val isSupportChatAnswer: Boolean
        get() = getBoolean(RemoteConfigKey.SUPPORT_CHAT_ANSWER.key)

    val areProposalsEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.ARE_PROPOSALS_ENABLED.key)

    /**
     * getActivateCertificateBuduShopLink returns this value with null mapped to an empty string.
     */
    val activateCertificateShopLink: String?
        get() = getString(RemoteConfigKey.ACTIVATE_CERTIFICATE_BUDU_SHOP_LINK.key)

    val isMainScreenBuyAnalyses: Boolean
        get() = getBoolean(RemoteConfigKey.MAIN_SCREEN_BUY_ANALYSES.key)

    val isMedkitOrderEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_MEDKIT_ORDER_ENABLED.key)

    /** The main screen reads [areProposalsEnabled] under this name. */
    val isProposalsEnabled: Boolean
        get() = areProposalsEnabled

    /** Whether the habit trackers are synced with the server when the main screen opens. */
    val isTrackerEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.IS_TRACKER_ENABLED.key)

    /** The shop page that activates a certificate; empty when none is configured. */
    fun getActivateCertificateBuduShopLink(): String = activateCertificateShopLink.orEmpty()
}
