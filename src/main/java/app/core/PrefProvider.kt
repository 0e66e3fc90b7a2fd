package app.core

/**
 * The name the host settings give the preferences source.
 */
typealias PrefProvider = PreferenceSource
