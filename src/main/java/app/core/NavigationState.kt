package app.core

/** The app's navigation state, as the main screen's dependencies serve it; its screens read nothing of it yet. */
interface NavigationState
