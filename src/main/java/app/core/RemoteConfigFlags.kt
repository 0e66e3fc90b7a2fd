/*
 * Extension functions that give RemoteConfigReader's properties in call form, each returning the
 * property unchanged with nothing cached or converted. RemoteConfig is a second name for the same
 * reader type.
 */
package app.core

// Some screens read RemoteConfigReader's flags in call form; these give the same values.

fun RemoteConfigReader.isAppOnboardingEnabled(): Boolean = isAppOnboardingEnabled

fun RemoteConfigReader.isAppVersionValid(): Boolean = isAppVersionValid

fun RemoteConfigReader.isMaintenanceInProgress(): Boolean = isMaintenanceInProgress

fun RemoteConfigReader.isTrialEnabled(): Boolean = isTrialEnabled

fun RemoteConfigReader.isTrialTextEnabled(): Boolean = isTrialTextEnabled

fun RemoteConfigReader.isSelectProblemEnabled(): Boolean = isSelectProblemEnabled

fun RemoteConfigReader.isSubspecialityEnabled(): Boolean = isSubspecialityEnabled

fun RemoteConfigReader.isTelemedOffers(): Boolean = isTelemedOffers

fun RemoteConfigReader.areAvailableServicesInProfileVisible(): Boolean = areAvailableServicesInProfileVisible

fun RemoteConfigReader.isMedkitOrderEnabled(): Boolean = isMedkitOrderEnabled

/**
 * This may be null, and the null is passed through with no default put in its place.
 */
fun RemoteConfigReader.getPaywallStyle(): String? = paywallStyle

/**
 * Returned exactly as the reader holds it; no unit conversion happens here.
 */
fun RemoteConfigReader.getUrgentDoctorTimeout(): Long = urgentDoctorTimeout

/** The same reader as [RemoteConfigReader]. */
typealias RemoteConfig = RemoteConfigReader
