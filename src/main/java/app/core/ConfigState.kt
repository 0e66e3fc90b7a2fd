/*
 * Closed set of nine singleton states under BaseState, so a when over ConfigState can be
 * exhaustive without an else branch.
 */
package app.core

sealed class ConfigState : BaseState() {
    object StateOne: ConfigState()
    object StateTwo: ConfigState()
    object StateThree: ConfigState()
    object StateFour: ConfigState()
    object StateFive: ConfigState()
    object StateSix: ConfigState()
    object StateSeven: ConfigState()
    object StateEight: ConfigState()
    object StateNine: ConfigState()
}
