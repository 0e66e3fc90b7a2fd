package app.core

/** The welcome screen, as the launch component ([ListenerRegistry.addHandler]) injects it. */
typealias LaunchHandler = WelcomeFragment
