/*
 * Callable taking a MenuItemType; invoke delegates to handleMenuTherapyItemClick, which forwards
 * the item to the receiver's onMenuTherapyItemClicked, so both have the same effect.
 */
package app.core

class OnMenuTherapyItemClickedFunction(private val receiver: BaseChatScreen) : Function1<MenuItemType, Unit> {
    public override operator fun invoke(menuItem: MenuItemType) {
        handleMenuTherapyItemClick(menuItem)
    }

    public fun handleMenuTherapyItemClick(item: MenuItemType) {
        return receiver.onMenuTherapyItemClicked(item = item)
    }
}
