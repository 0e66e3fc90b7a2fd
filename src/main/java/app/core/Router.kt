package app.core

/**
 * The app's router; view models take it under this name.
 */
typealias Router = ScreenRouter
