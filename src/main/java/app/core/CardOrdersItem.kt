package app.core

/**
 * A row of the cards-and-orders list: a saved card, the tile that adds one, an order, or the note
 * that there are no orders yet.
 */
interface CardOrdersItem {
    data class Card(val card: CardUIModel) : CardOrdersItem

    data object EmptyCard : CardOrdersItem

    data class Order(val order: OrderUIModel) : CardOrdersItem

    data object EmptyOrders : CardOrdersItem
}

/** [CardOrdersItem] under the name the card's model implements it by. */
typealias CardOrderItem = CardOrdersItem
