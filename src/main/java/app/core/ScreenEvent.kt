package app.core

/**
 * Marks an event of a screen: an analytics event that is reported to Firebase, or an event a
 * screen hands to its view model.
 */
interface ScreenEvent

/** Marks an action a screen hands to its view model (a list's item). */
interface ScreenAction
