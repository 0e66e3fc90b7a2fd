package app.core

/**
 * Marks an event of a screen: an analytics event that is reported to Firebase, or an event a
 * screen hands to its view model.
 */
interface ScreenEvent
