/*
 * Two singleton modes, Jvm and Native; sealed, so a when over them needs no else.
 */
package app.core

sealed class ModeKeys {

    data object Jvm : ModeKeys()

    data object Native : ModeKeys()
}
