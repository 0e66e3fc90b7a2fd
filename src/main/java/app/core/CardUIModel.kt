/*
 * Pairs a card's id with its pan as a CardOrderItem.
 */
package app.core

data class CardUIModel(val cardId: String, val pan: String): CardOrderItem
