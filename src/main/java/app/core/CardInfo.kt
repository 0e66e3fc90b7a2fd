/*
 * Holds a card's identifier together with its pan string.
 */
package app.core

class CardInfo(val cardId: String, val pan: String)
