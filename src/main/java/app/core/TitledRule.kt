/*
 * Pairs a title with a predicate that tests a Throwable.
 */
package app.core

class TitledRule(val title: String, val rule: (Throwable) -> Boolean)
