/*
 * Declares a sealed root, so its subclasses must sit in this package and module.
 */
package app.core

sealed class PlainBase
