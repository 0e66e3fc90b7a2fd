package app.core

/** The SDK's view of the backend's hosts: its pages live under [HostManager.getBaseUrl]. */
typealias StandConfig = HostManager
