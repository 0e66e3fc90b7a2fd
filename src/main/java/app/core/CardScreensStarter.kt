package app.core

/**
 * The cards and orders screens. [createScreen] and [cardsScreen] are the list of cards and orders,
 * [orderScreen] one order's details: the names their callers use.
 */
interface CardScreensStarter {
    fun cardAndOrdersScreen(): ButtonItem

    fun addCardScreen(): ButtonItem

    fun orderDetailsScreen(initParams: OrderSummary): ButtonItem

    fun createScreen(): ButtonItem = cardAndOrdersScreen()

    fun cardsScreen(): ButtonItem = cardAndOrdersScreen()

    fun orderScreen(initParams: OrderSummary): ButtonItem = orderDetailsScreen(initParams)
}
