package app.core

/** The health index screens, as the main screen names their starter ([RequestFactory3]). */
typealias HealthTestsStarter = RequestFactory3
