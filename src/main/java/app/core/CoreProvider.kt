package app.core

/** The Koin-backed provider that the accessor modules (ProviderAccessors) read repositories from. */
typealias CoreProvider = KoinServiceLocator
