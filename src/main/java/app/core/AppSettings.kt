package app.core

/** The app's settings, as the main screen's dependencies serve them; its screens read nothing of it yet. */
interface AppSettings
