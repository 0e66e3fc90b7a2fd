package app.core

/**
 * The cards and orders screens. [createScreen] is the list of cards and orders, [cardsScreen] the
 * adding of a card, [orderScreen] one order's details: the names their callers use.
 */
interface CardScreensStarter {
    fun cardAndOrdersScreen(): ButtonItem

    fun addCardScreen(): ButtonItem

    fun orderDetailsScreen(initParams: OrderSummary): ButtonItem

    fun createScreen(): ButtonItem = cardAndOrdersScreen()

    fun cardsScreen(): ButtonItem = addCardScreen()

    fun orderScreen(initParams: OrderSummary): ButtonItem = orderDetailsScreen(initParams)
}
