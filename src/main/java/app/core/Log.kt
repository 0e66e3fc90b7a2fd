package app.core

/** The app's log as the initializers name it: [Logger2], over Timber. */
typealias Log = Logger2
