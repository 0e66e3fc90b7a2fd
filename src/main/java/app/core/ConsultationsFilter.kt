package app.core

/** Which consultations the medical card lists: all of them, the coming ones or the past ones. */
enum class ConsultationsFilter {
    All,
    FutureEvents,
    PastEvents,
}

/** The medical card tab's intent (a filter picked), under the name its base uses. */
typealias FeatureScreenIntent = ConsultationsFilter
