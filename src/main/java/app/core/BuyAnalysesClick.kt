/*
 * Click handler that reports the buy analyses menu item to onSelect.
 */
package app.core

class BuyAnalysesClick(val onSelect: (MenuItemType) -> Unit) : () -> Unit {

    override fun invoke() {
        onSelect(MenuItemType.BUY_ANALYSES)
    }
}
