package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * A piece of screen state that a base view model declares and a screen's view model supplies as
 * its own typed flow (usually a MutableStateFlow of the screen's state class).
 */
typealias ScreenState = StateFlow<*>

/**
 * The observable state of a screen: a StateFlow of the screen's state class.
 */
typealias UiStateFlow<T> = StateFlow<T>

/** A view model's observable value, under the name the medical card tab's base uses. */
typealias StateStream<T> = StateFlow<T>
