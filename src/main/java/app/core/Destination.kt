/*
 * Closed set of three singleton destinations, so a when over it needs no else branch.
 */
package app.core

sealed class Destination {
    object Primary : Destination()

    object Secondary : Destination()

    object Tertiary : Destination()
}
