package app.core

/**
 * The tokens issued for a client session; the same shape as the confirmed sign-in, so one model
 * serves both.
 */
typealias ClientTokenResult = AuthConfirmDomainModel
