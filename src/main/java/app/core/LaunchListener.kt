package app.core

/** The launch screen, as the launch component ([ListenerRegistry.addListener]) injects it. */
typealias LaunchListener = UpdateFragment
