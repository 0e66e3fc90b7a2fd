package app.core

/** The paywall starter, as the access-code screen names it. */
typealias PaywallStarter = PaywallScreenStarter
