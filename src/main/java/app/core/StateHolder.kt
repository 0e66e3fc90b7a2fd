/*
 * Holds mutable profile initializer state, starting from a default State.
 */
package app.core

class StateHolder : ProfileInitializer {
    override var state: ProfileInitializer.State = ProfileInitializer.State()
}
